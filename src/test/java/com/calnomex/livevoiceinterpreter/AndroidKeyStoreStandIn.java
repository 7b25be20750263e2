/*
 * Registers one JCA provider named "AndroidKeyStore" with a KeyStore, an AES KeyGenerator and an
 * EC KeyPairGenerator. All three share the static ENTRIES map, keyed by alias. The generators read
 * the alias from the parameter spec they are given and store each new key there. The KeyStore then
 * reads, lists and deletes those same entries, so code that generates a key and later loads it by
 * alias works without a device. Call install before each test so the map starts empty.
 */
package com.calnomex.livevoiceinterpreter;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's AndroidKeyStore, which Robolectric lacks: AES keys and EC key pairs
 * made from a KeyGenParameterSpec and kept in memory under their alias. Tests install it.
 */
public final class AndroidKeyStoreStandIn extends java.security.Provider {
  /**
   * Each value is {key, chain}. Index 0 is null for certificate-only entries and index 1 is null
   * for AES keys. A ConcurrentHashMap lets keys made on other threads be stored safely.
   */
  static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

  public AndroidKeyStoreStandIn() {
    // The name must be exactly "AndroidKeyStore" so that getInstance(..., "AndroidKeyStore")
    // lookups resolve to this provider.
    super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
    // JCA creates these classes by reflection from their names, which is why the nested classes
    // are public static with no-argument constructors.
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyGenerator.AES", AesGenerator.class.getName());
    put("KeyPairGenerator.EC", EcGenerator.class.getName());
  }

  public static void install() {
    // Clearing runs on every install so keys from an earlier test never leak in. The provider
    // itself is added only once per JVM, because the name check skips a second add.
    ENTRIES.clear();
    if (Security.getProvider("AndroidKeyStore") == null) {
      Security.addProvider(new AndroidKeyStoreStandIn());
    }
  }

  /** Reads a KeyGenParameterSpec member by name, whichever class loader the spec comes from. */
  static Object spec(AlgorithmParameterSpec params, String getter) {
    try {
      // The getter is looked up by name on the spec's own runtime class, so no compile-time link
      // to the spec type is needed. A missing getter becomes an IllegalArgumentException.
      return params.getClass().getMethod(getter).invoke(params);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) {
      Object[] entry = ENTRIES.get(alias);
      // Passwords are ignored everywhere. An unknown alias gives null rather than an exception.
      return entry == null ? null : (Key) entry[0];
    }
    @Override public Certificate[] engineGetCertificateChain(String alias) {
      Object[] entry = ENTRIES.get(alias);
      return entry == null ? null : (Certificate[]) entry[1];
    }
    @Override public Certificate engineGetCertificate(String alias) {
      Certificate[] chain = engineGetCertificateChain(alias);
      // AES entries have a null chain, so they report no certificate.
      return chain == null || chain.length == 0 ? null : chain[0];
    }
    @Override public Date engineGetCreationDate(String alias) {
      // No creation time is kept, so each call reports the current time.
      return ENTRIES.containsKey(alias) ? new Date() : null;
    }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      ENTRIES.put(alias, new Object[] {key, chain});
    }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      // Entries given as raw encoded bytes are rejected.
      throw new UnsupportedOperationException();
    }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
      // A null key at index 0 marks a certificate entry, which is exactly what
      // engineIsCertificateEntry checks.
      ENTRIES.put(alias, new Object[] {null, new Certificate[] {cert}});
    }
    @Override public void engineDeleteEntry(String alias) {
      ENTRIES.remove(alias);
    }
    @Override public Enumeration<String> engineAliases() {
      return Collections.enumeration(ENTRIES.keySet());
    }
    @Override public boolean engineContainsAlias(String alias) {
      return ENTRIES.containsKey(alias);
    }
    @Override public int engineSize() {
      return ENTRIES.size();
    }
    @Override public boolean engineIsKeyEntry(String alias) {
      return ENTRIES.containsKey(alias) && ENTRIES.get(alias)[0] != null;
    }
    @Override public boolean engineIsCertificateEntry(String alias) {
      return ENTRIES.containsKey(alias) && ENTRIES.get(alias)[0] == null;
    }
    @Override public String engineGetCertificateAlias(Certificate cert) {
      // Reverse lookup by certificate always gives null.
      return null;
    }
    /**
     * Storing and loading do nothing, so KeyStore.load(null) succeeds and the contents live only
     * in ENTRIES.
     */
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
  }

  public static final class AesGenerator extends KeyGeneratorSpi {
    private String alias;
    /**
     * Used when no size is ever given.
     */
    private int bits = 256;
    private SecureRandom random = new SecureRandom();

    /**
     * Without a spec the alias stays null, so the generated key is returned but not stored.
     */
    @Override protected void engineInit(SecureRandom random) {}
    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
      alias = (String) spec(params, "getKeystoreAlias");
      int size = (Integer) spec(params, "getKeySize");
      // A size of zero or less falls back to 256 bits.
      bits = size > 0 ? size : 256;
    }
    @Override protected void engineInit(int keysize, SecureRandom random) {
      bits = keysize;
    }
    @Override protected SecretKey engineGenerateKey() {
      // bits / 8 bytes: 256 bits gives 32 random bytes and 128 bits gives 16.
      byte[] bytes = new byte[bits / 8];
      random.nextBytes(bytes);
      SecretKey key = new SecretKeySpec(bytes, "AES");
      // A key is kept only when a spec supplied an alias.
      if (alias != null) {
        ENTRIES.put(alias, new Object[] {key, null});
      }
      return key;
    }
  }

  public static final class EcGenerator extends KeyPairGeneratorSpi {
    private String alias;
    private AlgorithmParameterSpec curve;

    /**
     * Size-only initialization does nothing, so both the alias and the curve keep their earlier
     * values.
     */
    @Override public void initialize(int keysize, SecureRandom random) {}
    @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
      alias = (String) spec(params, "getKeystoreAlias");
      // The curve may be null, in which case the library's default EC parameters are used below.
      curve = (AlgorithmParameterSpec) spec(params, "getAlgorithmParameterSpec");
    }
    @Override public KeyPair generateKeyPair() {
      try {
        // A new BouncyCastleProvider instance is passed in directly, so it is never added to the
        // global provider list.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new org.bouncycastle.jce.provider.BouncyCastleProvider());
        if (curve != null) {
          generator.initialize(curve);
        }
        KeyPair pair = generator.generateKeyPair();
        // The private key is stored with a one-certificate chain that holds the public half, so
        // getCertificate(alias).getPublicKey() returns the matching public key.
        ENTRIES.put(alias, new Object[] {pair.getPrivate(), new Certificate[] {new KeyCertificate(pair.getPublic())}});
        return pair;
      } catch (java.security.GeneralSecurityException e) {
        // Checked exceptions are rethrown unchecked, because generateKeyPair cannot declare them.
        throw new IllegalStateException(e);
      }
    }
  }

  /** The chain a generated pair gets: one certificate that carries its public key. */
  static final class KeyCertificate extends Certificate {
    private final PublicKey key;

    KeyCertificate(PublicKey key) {
      // Reports type X.509, yet the contents are only a public key.
      super("X.509");
      this.key = key;
    }
    @Override public byte[] getEncoded() {
      // Returns the public key's own encoding, not a certificate encoding.
      return key.getEncoded();
    }
    /**
     * Verification always passes, whatever key is given.
     */
    @Override public void verify(PublicKey key) {}
    @Override public void verify(PublicKey key, String sigProvider) {}
    @Override public String toString() {
      return "KeyCertificate " + key;
    }
    @Override public PublicKey getPublicKey() {
      return key;
    }
  }
}
