/*
 * Combines several unrelated factories in one class, where the int kind field picks what the
 * interface methods produce. It registers record encoders on a TypeBinder and merges
 * ImmutableLinkedMap values copy-on-write. It checks a package's single signing certificate
 * against TrustedCertificates and answers CamcorderProfile queries. It also turns a postview YUV
 * or JPEG image into a rotated Bitmap, maps a RegionInfo to RegionDetails, and builds components
 * or scheduler settings. Shared instances exist for kinds 0 to 3, and the activity constructor
 * fixes kind at 8.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.CamcorderProfile;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import androidx.camera.core.ImageProcessingUtil;

import com.calnomex.livevoiceinterpreter.MainActivity;

import unnamed.AppFactoryRecords.*;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public final class AppFactory implements CamcorderProfileAccess, Provider2, Mapper, ComponentFactory {

    /**
     * Shared instances with kinds 1, 2, 3 and 0; createComponent branches only on 11 and get only
     * on 5, so all four of these take the default paths in both.
     */
    public static final AppFactory INSTANCE_ONE = new AppFactory(1);
    public static final AppFactory INSTANCE_TWO = new AppFactory(2);
    public static final AppFactory INSTANCE_THREE = new AppFactory(3);
    public static final AppFactory INSTANCE = new AppFactory(0);
    /**
     * Set once at construction; it is the only input that selects a branch in createComponent and
     * get.
     */
    public final int kind;

    /**
     * Static slot that no code in this class assigns, so reading it before other code sets it
     * yields null.
     */
    public static AppFactory instance;

    /**
     * Builds a kind-8 factory for the activity: it reads the scaled touch slop from the activity's
     * ViewConfiguration and creates a GestureDetector whose listener is a TouchGestureListener
     * holding this factory.
     */
    public AppFactory(MainActivity activity, AppLog log) {
        kind = 8;

        ViewConfiguration vc = ViewConfiguration.get(activity);
        final int minSwipe = vc.getScaledTouchSlop();
        // Minimum distance to travel before a drag gesture starts.

        GestureDetector detector = new GestureDetector(
                activity,
                new TouchGestureListener(this)
        );
    }

    /**
     * Merges b into a copy-on-write. An empty b returns a itself, untouched. Otherwise, an a not
     * flagged mutable is first replaced, by a new empty map when a is empty or else by a copy of a
     * marked mutable, so the caller's a is written only if it was already mutable. Keys present in
     * both end with b's value, because putAll overwrites. Example: immutable a = {x:1}, b = {x:2,
     * y:3} gives a new map {x:2, y:3}, and a still holds {x:1}.
     */
    public final static ImmutableLinkedMap mergeMaps(Object a, Object b) {
        ImmutableLinkedMap immutableLinkedMap = (ImmutableLinkedMap) a;
        // Both arguments must be ImmutableLinkedMap instances or the casts throw
        // ClassCastException; b is afterwards only read through its AbstractMap view.
        AbstractMap abstractMap = (ImmutableLinkedMap) b;
        if (!abstractMap.isEmpty()) {
            if (!immutableLinkedMap.mutable) {
                if (immutableLinkedMap.isEmpty()) {
                    immutableLinkedMap = new ImmutableLinkedMap();
                } else {
                    immutableLinkedMap = new ImmutableLinkedMap(immutableLinkedMap);
                    immutableLinkedMap.mutable = true;
                }
            }

            // checkMutable runs before putAll on every non-empty merge, including on the fresh
            // empty map whose mutable flag this method does not set.
            immutableLinkedMap.checkMutable();
            if (!abstractMap.isEmpty()) {
                immutableLinkedMap.putAll(abstractMap);
            }
        }

        return immutableLinkedMap;
    }

    /**
     * Forwards unchanged, so registerBindings holds the complete registration list.
     */
    public final void configure(TypeBinder binder) { registerBindings(binder); }

    // Registers the encoder for each record type.
    public final void registerBindings(TypeBinder binder) {
        // ComponentSet is the one class paired with an encoder of a different name
        // (OakRecordEncoder); every other line pairs a class with the encoder named after it,
        // including the two non-record classes ImageReaderFactory and BitmapUtils.
        binder.register(ComponentSet.class, OakRecordEncoder.INSTANCE);
        binder.register(PineRecord.class, PineRecordEncoder.INSTANCE);
        binder.register(BirchRecord.class, BirchRecordEncoder.INSTANCE);
        binder.register(CedarRecord.class, CedarRecordEncoder.INSTANCE);
        binder.register(MapleRecord.class, MapleRecordEncoder.INSTANCE);
        binder.register(WillowRecord.class, WillowRecordEncoder.INSTANCE);
        binder.register(AspenRecord.class, AspenRecordEncoder.INSTANCE);
        binder.register(ElmRecord.class, ElmRecordEncoder.INSTANCE);
        binder.register(AshRecord.class, AshRecordEncoder.INSTANCE);
        binder.register(BeechRecord.class, BeechRecordEncoder.INSTANCE);
        binder.register(AlderRecord.class, AlderRecordEncoder.INSTANCE);
        binder.register(LarchRecord.class, LarchRecordEncoder.INSTANCE);
        binder.register(SpruceRecord.class, SpruceRecordEncoder.INSTANCE);
        binder.register(FirRecord.class, FirRecordEncoder.INSTANCE);
        binder.register(HazelRecord.class, HazelRecordEncoder.INSTANCE);
        binder.register(HollyRecord.class, HollyRecordEncoder.INSTANCE);
        binder.register(JuniperRecord.class, JuniperRecordEncoder.INSTANCE);
        binder.register(LaurelRecord.class, LaurelRecordEncoder.INSTANCE);
        binder.register(LindenRecord.class, LindenRecordEncoder.INSTANCE);
        binder.register(PoplarRecord.class, PoplarRecordEncoder.INSTANCE);
        binder.register(RowanRecord.class, RowanRecordEncoder.INSTANCE);
        binder.register(SequoiaRecord.class, SequoiaRecordEncoder.INSTANCE);
        binder.register(SycamoreRecord.class, SycamoreRecordEncoder.INSTANCE);
        binder.register(YewRecord.class, YewRecordEncoder.INSTANCE);
        binder.register(CypressRecord.class, CypressRecordEncoder.INSTANCE);
        binder.register(MagnoliaRecord.class, MagnoliaRecordEncoder.INSTANCE);
        binder.register(HemlockRecord.class, HemlockRecordEncoder.INSTANCE);
        binder.register(HickoryRecord.class, HickoryRecordEncoder.INSTANCE);
        binder.register(WalnutRecord.class, WalnutRecordEncoder.INSTANCE);
        binder.register(ChestnutRecord.class, ChestnutRecordEncoder.INSTANCE);
        binder.register(AcaciaRecord.class, AcaciaRecordEncoder.INSTANCE);
        binder.register(BaobabRecord.class, BaobabRecordEncoder.INSTANCE);
        binder.register(BanyanRecord.class, BanyanRecordEncoder.INSTANCE);
        binder.register(MahoganyRecord.class, MahoganyRecordEncoder.INSTANCE);
        binder.register(TeakRecord.class, TeakRecordEncoder.INSTANCE);
        binder.register(EbonyRecord.class, EbonyRecordEncoder.INSTANCE);
        binder.register(OliveRecord.class, OliveRecordEncoder.INSTANCE);
        binder.register(PalmRecord.class, PalmRecordEncoder.INSTANCE);
        binder.register(RedwoodRecord.class, RedwoodRecordEncoder.INSTANCE);
        binder.register(HawthornRecord.class, HawthornRecordEncoder.INSTANCE);
        binder.register(RobinRecord.class, RobinRecordEncoder.INSTANCE);
        binder.register(SparrowRecord.class, SparrowRecordEncoder.INSTANCE);
        binder.register(FinchRecord.class, FinchRecordEncoder.INSTANCE);
        binder.register(WrenRecord.class, WrenRecordEncoder.INSTANCE);
        binder.register(HeronRecord.class, HeronRecordEncoder.INSTANCE);
        binder.register(FalconRecord.class, FalconRecordEncoder.INSTANCE);
        binder.register(HawkRecord.class, HawkRecordEncoder.INSTANCE);
        binder.register(EagleRecord.class, EagleRecordEncoder.INSTANCE);
        binder.register(OwlRecord.class, OwlRecordEncoder.INSTANCE);
        binder.register(RavenRecord.class, RavenRecordEncoder.INSTANCE);
        binder.register(CrowRecord.class, CrowRecordEncoder.INSTANCE);
        binder.register(SwallowRecord.class, SwallowRecordEncoder.INSTANCE);
        binder.register(SwiftRecord.class, SwiftRecordEncoder.INSTANCE);
        binder.register(LarkRecord.class, LarkRecordEncoder.INSTANCE);
        binder.register(ThrushRecord.class, ThrushRecordEncoder.INSTANCE);
        binder.register(StarlingRecord.class, StarlingRecordEncoder.INSTANCE);
        binder.register(MagpieRecord.class, MagpieRecordEncoder.INSTANCE);
        binder.register(JayRecord.class, JayRecordEncoder.INSTANCE);
        binder.register(KestrelRecord.class, KestrelRecordEncoder.INSTANCE);
        binder.register(OspreyRecord.class, OspreyRecordEncoder.INSTANCE);
        binder.register(PelicanRecord.class, PelicanRecordEncoder.INSTANCE);
        binder.register(PuffinRecord.class, PuffinRecordEncoder.INSTANCE);
        binder.register(GullRecord.class, GullRecordEncoder.INSTANCE);
        binder.register(TernRecord.class, TernRecordEncoder.INSTANCE);
        binder.register(CraneRecord.class, CraneRecordEncoder.INSTANCE);
        binder.register(StorkRecord.class, StorkRecordEncoder.INSTANCE);
        binder.register(IbisRecord.class, IbisRecordEncoder.INSTANCE);
        binder.register(EgretRecord.class, EgretRecordEncoder.INSTANCE);
        binder.register(PloverRecord.class, PloverRecordEncoder.INSTANCE);
        binder.register(CurlewRecord.class, CurlewRecordEncoder.INSTANCE);
        binder.register(DoveRecord.class, DoveRecordEncoder.INSTANCE);
        binder.register(PigeonRecord.class, PigeonRecordEncoder.INSTANCE);
        binder.register(ParrotRecord.class, ParrotRecordEncoder.INSTANCE);
        binder.register(ToucanRecord.class, ToucanRecordEncoder.INSTANCE);
        binder.register(CondorRecord.class, CondorRecordEncoder.INSTANCE);
        binder.register(AlbatrossRecord.class, AlbatrossRecordEncoder.INSTANCE);
        binder.register(CormorantRecord.class, CormorantRecordEncoder.INSTANCE);
        binder.register(KingfisherRecord.class, KingfisherRecordEncoder.INSTANCE);
        binder.register(NightingaleRecord.class, NightingaleRecordEncoder.INSTANCE);
        binder.register(WarblerRecord.class, WarblerRecordEncoder.INSTANCE);
        binder.register(QuartzRecord.class, QuartzRecordEncoder.INSTANCE);
        binder.register(GarnetRecord.class, GarnetRecordEncoder.INSTANCE);
        binder.register(TopazRecord.class, TopazRecordEncoder.INSTANCE);
        binder.register(OpalRecord.class, OpalRecordEncoder.INSTANCE);
        binder.register(JadeRecord.class, JadeRecordEncoder.INSTANCE);
        binder.register(OnyxRecord.class, OnyxRecordEncoder.INSTANCE);
        binder.register(AgateRecord.class, AgateRecordEncoder.INSTANCE);
        binder.register(AmberRecord.class, AmberRecordEncoder.INSTANCE);
        binder.register(BerylRecord.class, BerylRecordEncoder.INSTANCE);
        binder.register(CoralRecord.class, CoralRecordEncoder.INSTANCE);
        binder.register(JasperRecord.class, JasperRecordEncoder.INSTANCE);
        binder.register(PearlRecord.class, PearlRecordEncoder.INSTANCE);
        binder.register(RubyRecord.class, RubyRecordEncoder.INSTANCE);
        binder.register(SapphireRecord.class, SapphireRecordEncoder.INSTANCE);
        binder.register(EmeraldRecord.class, EmeraldRecordEncoder.INSTANCE);
        binder.register(DiamondRecord.class, DiamondRecordEncoder.INSTANCE);
        binder.register(ZirconRecord.class, ZirconRecordEncoder.INSTANCE);
        binder.register(BasaltRecord.class, BasaltRecordEncoder.INSTANCE);
        binder.register(GraniteRecord.class, GraniteRecordEncoder.INSTANCE);
        binder.register(MarbleRecord.class, MarbleRecordEncoder.INSTANCE);
        binder.register(SlateRecord.class, SlateRecordEncoder.INSTANCE);
        binder.register(FlintRecord.class, FlintRecordEncoder.INSTANCE);
        binder.register(ObsidianRecord.class, ObsidianRecordEncoder.INSTANCE);
        binder.register(MicaRecord.class, MicaRecordEncoder.INSTANCE);
        binder.register(FeldsparRecord.class, FeldsparRecordEncoder.INSTANCE);
        binder.register(GypsumRecord.class, GypsumRecordEncoder.INSTANCE);
        binder.register(TalcRecord.class, TalcRecordEncoder.INSTANCE);
        binder.register(PyriteRecord.class, PyriteRecordEncoder.INSTANCE);
        binder.register(GalenaRecord.class, GalenaRecordEncoder.INSTANCE);
        binder.register(CobaltRecord.class, CobaltRecordEncoder.INSTANCE);
        binder.register(CanyonRecord.class, CanyonRecordEncoder.INSTANCE);
        binder.register(DeltaRecord.class, DeltaRecordEncoder.INSTANCE);
        binder.register(FjordRecord.class, FjordRecordEncoder.INSTANCE);
        binder.register(GlacierRecord.class, GlacierRecordEncoder.INSTANCE);
        binder.register(HarborRecord.class, HarborRecordEncoder.INSTANCE);
        binder.register(IslandRecord.class, IslandRecordEncoder.INSTANCE);
        binder.register(LagoonRecord.class, LagoonRecordEncoder.INSTANCE);
        binder.register(MeadowRecord.class, MeadowRecordEncoder.INSTANCE);
        binder.register(MesaRecord.class, MesaRecordEncoder.INSTANCE);
        binder.register(PrairieRecord.class, PrairieRecordEncoder.INSTANCE);
        binder.register(RavineRecord.class, RavineRecordEncoder.INSTANCE);
        binder.register(ReefRecord.class, ReefRecordEncoder.INSTANCE);
        binder.register(RidgeRecord.class, RidgeRecordEncoder.INSTANCE);
        binder.register(SummitRecord.class, SummitRecordEncoder.INSTANCE);
        binder.register(TundraRecord.class, TundraRecordEncoder.INSTANCE);
        binder.register(ValleyRecord.class, ValleyRecordEncoder.INSTANCE);
        binder.register(VolcanoRecord.class, VolcanoRecordEncoder.INSTANCE);
        binder.register(CoveRecord.class, CoveRecordEncoder.INSTANCE);
        binder.register(DuneRecord.class, DuneRecordEncoder.INSTANCE);
        binder.register(EstuaryRecord.class, EstuaryRecordEncoder.INSTANCE);
        binder.register(AppleRecord.class, AppleRecordEncoder.INSTANCE);
        binder.register(ApricotRecord.class, ApricotRecordEncoder.INSTANCE);
        binder.register(BananaRecord.class, BananaRecordEncoder.INSTANCE);
        binder.register(CherryRecord.class, CherryRecordEncoder.INSTANCE);
        binder.register(LycheeRecord.class, LycheeRecordEncoder.INSTANCE);
        binder.register(FigRecord.class, FigRecordEncoder.INSTANCE);
        binder.register(GrapeRecord.class, GrapeRecordEncoder.INSTANCE);
        binder.register(GuavaRecord.class, GuavaRecordEncoder.INSTANCE);
        binder.register(KiwiRecord.class, KiwiRecordEncoder.INSTANCE);
        binder.register(LemonRecord.class, LemonRecordEncoder.INSTANCE);
        binder.register(LimeRecord.class, LimeRecordEncoder.INSTANCE);
        binder.register(MangoRecord.class, MangoRecordEncoder.INSTANCE);
        binder.register(MelonRecord.class, MelonRecordEncoder.INSTANCE);
        binder.register(NectarineRecord.class, NectarineRecordEncoder.INSTANCE);
        binder.register(OrangeRecord.class, OrangeRecordEncoder.INSTANCE);
        binder.register(PapayaRecord.class, PapayaRecordEncoder.INSTANCE);
        binder.register(PeachRecord.class, PeachRecordEncoder.INSTANCE);
        binder.register(PearRecord.class, PearRecordEncoder.INSTANCE);
        binder.register(PlumRecord.class, PlumRecordEncoder.INSTANCE);
        binder.register(QuinceRecord.class, QuinceRecordEncoder.INSTANCE);
        binder.register(AsterRecord.class, AsterRecordEncoder.INSTANCE);
        binder.register(BegoniaRecord.class, BegoniaRecordEncoder.INSTANCE);
        binder.register(CamelliaRecord.class, CamelliaRecordEncoder.INSTANCE);
        binder.register(DaisyRecord.class, DaisyRecordEncoder.INSTANCE);
        binder.register(DahliaRecord.class, DahliaRecordEncoder.INSTANCE);
        binder.register(IrisRecord.class, IrisRecordEncoder.INSTANCE);
        binder.register(JasmineRecord.class, JasmineRecordEncoder.INSTANCE);
        binder.register(LilacRecord.class, LilacRecordEncoder.INSTANCE);
        binder.register(LilyRecord.class, LilyRecordEncoder.INSTANCE);
        binder.register(LotusRecord.class, LotusRecordEncoder.INSTANCE);
        binder.register(OrchidRecord.class, OrchidRecordEncoder.INSTANCE);
        binder.register(PeonyRecord.class, PeonyRecordEncoder.INSTANCE);
        binder.register(PoppyRecord.class, PoppyRecordEncoder.INSTANCE);
        binder.register(RoseRecord.class, RoseRecordEncoder.INSTANCE);
        binder.register(TulipRecord.class, TulipRecordEncoder.INSTANCE);
        binder.register(VioletRecord.class, VioletRecordEncoder.INSTANCE);
        binder.register(ImageReaderFactory.class, ImageReaderFactoryEncoder.INSTANCE);
        binder.register(ZinniaRecord.class, ZinniaRecordEncoder.INSTANCE);
        binder.register(CloverRecord.class, CloverRecordEncoder.INSTANCE);
        binder.register(FernRecord.class, FernRecordEncoder.INSTANCE);
        binder.register(HeatherRecord.class, HeatherRecordEncoder.INSTANCE);
        binder.register(BadgerRecord.class, BadgerRecordEncoder.INSTANCE);
        binder.register(BeaverRecord.class, BeaverRecordEncoder.INSTANCE);
        binder.register(BisonRecord.class, BisonRecordEncoder.INSTANCE);
        binder.register(CougarRecord.class, CougarRecordEncoder.INSTANCE);
        binder.register(CoyoteRecord.class, CoyoteRecordEncoder.INSTANCE);
        binder.register(DeerRecord.class, DeerRecordEncoder.INSTANCE);
        binder.register(ElkRecord.class, ElkRecordEncoder.INSTANCE);
        binder.register(FerretRecord.class, FerretRecordEncoder.INSTANCE);
        binder.register(FoxRecord.class, FoxRecordEncoder.INSTANCE);
        binder.register(GazelleRecord.class, GazelleRecordEncoder.INSTANCE);
        binder.register(HareRecord.class, HareRecordEncoder.INSTANCE);
        binder.register(IbexRecord.class, IbexRecordEncoder.INSTANCE);
        binder.register(JaguarRecord.class, JaguarRecordEncoder.INSTANCE);
        binder.register(KoalaRecord.class, KoalaRecordEncoder.INSTANCE);
        binder.register(LemurRecord.class, LemurRecordEncoder.INSTANCE);
        binder.register(LynxRecord.class, LynxRecordEncoder.INSTANCE);
        binder.register(MartenRecord.class, MartenRecordEncoder.INSTANCE);
        binder.register(MooseRecord.class, MooseRecordEncoder.INSTANCE);
        binder.register(OtterRecord.class, OtterRecordEncoder.INSTANCE);
        binder.register(PandaRecord.class, PandaRecordEncoder.INSTANCE);
        binder.register(PumaRecord.class, PumaRecordEncoder.INSTANCE);
        binder.register(RabbitRecord.class, RabbitRecordEncoder.INSTANCE);
        binder.register(SealRecord.class, SealRecordEncoder.INSTANCE);
        binder.register(TapirRecord.class, TapirRecordEncoder.INSTANCE);
        binder.register(WalrusRecord.class, WalrusRecordEncoder.INSTANCE);
        binder.register(WeaselRecord.class, WeaselRecordEncoder.INSTANCE);
        binder.register(BitmapUtils.class, BitmapUtilsEncoder.INSTANCE);
        binder.register(WolfRecord.class, WolfRecordEncoder.INSTANCE);
        binder.register(YakRecord.class, YakRecordEncoder.INSTANCE);
    }

    /**
     * Returns the candidate equal to the package's only signing certificate, or null. A null
     * signatures array, or any count other than exactly one, gives null. The single signature's
     * bytes are wrapped in a SignatureCertificate and compared with equals against each candidate
     * in array order. The first equal candidate wins, and an empty candidate list gives null.
     */
    public final static GoogleCertificateBase matchSignature(PackageInfo info, GoogleCertificateBase... googleCertificateBaseArr) {
        Signature[] signatureArr = info.signatures;
        if (signatureArr == null) {
            return null;
        }
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        SignatureCertificate certificate = new SignatureCertificate(info.signatures[0].toByteArray());
        for (int i = 0; i < googleCertificateBaseArr.length; i++) {
            if (googleCertificateBaseArr[i].equals(certificate)) {
                return googleCertificateBaseArr[i];
            }
        }
        return null;
    }

    /**
     * Returns true only for a non-null package whose signatures array is non-null and matches an
     * entry of TrustedCertificates.CERTIFICATES; by default every entry is tried.
     */
    public final static boolean isTrustedPackage(PackageInfo packageInfo) {
        boolean checkAll = true;

        // packageInfo2 mirrors packageInfo; the final condition tests packageInfo for null first,
        // so packageInfo2 is dereferenced only when it is non-null.
        PackageInfo packageInfo2 = null;
        ApplicationInfo applicationInfo;
        if (packageInfo != null) {
            packageInfo2 = packageInfo;
            // Play Store and Play services builds that are not system apps may only match the first certificate.
            if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                // checkAll stays true only when applicationInfo exists and at least one bit of
                // mask 0x81 is set in its flags; a null applicationInfo, or flags with neither bit
                // set, give false. Example: flags 0x80 & 0x81 = 0x80, which is nonzero, so the
                // full list is used; flags 0x4 & 0x81 = 0, so only the first certificate is tried.
                checkAll = ((applicationInfo = packageInfo.applicationInfo) == null || (applicationInfo.flags & 0x81) == 0) ? false : true;
            }
        }

        // CERTIFICATES[0] alone reaches matchSignature through the varargs parameter as a
        // one-element array; a null package or null signatures array short-circuits to false
        // before any matching.
        if (packageInfo != null && packageInfo2.signatures != null && (checkAll ? matchSignature(packageInfo2, TrustedCertificates.CERTIFICATES) : matchSignature(packageInfo2, TrustedCertificates.CERTIFICATES[0])) != null) {
            return true;
        }

        return false;
    }

    @Override
    public final CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        // Delegates straight to CamcorderProfile.get with the same camera id and quality;
        // hasCamcorderProfile lets callers test for the profile first.
        return CamcorderProfile.get(cameraId, quality);
    }

    /**
     * Turns a PostviewPacket's image into a Bitmap rotated by rotationDegrees. Format 35 goes
     * through an RGB image reader and ImageProcessingUtil; JPEG is decoded and then rotated with a
     * Matrix; any other format throws IllegalArgumentException. An UnsupportedOperationException
     * from either path is rethrown as PostviewConversionException, which names YUV for format 35
     * and JPEG otherwise.
     */
    public final Object convertToBitmap(Object request) throws Exception {
        {
            PostviewPacket captureRequest = (PostviewPacket) request;

            Bitmap result = null;
            // Declared outside the try so the finally block can close it; it stays null on the
            // JPEG path, and the finally block checks for that.
            GuardedSurfaceProxy rgbReader = null;
            try {
                if (captureRequest.format == 35) {
                    // Convert YUV_420_888 to Bitmap.

                    Object payload = captureRequest.image;
                    int rotationDegrees = captureRequest.rotationDegrees;

                    CloseableResource image = (CloseableResource) payload;

                    // Swap width and height when the rotation is not a multiple of 180 degrees.
                    final boolean rotateNeedsSwap = rotationDegrees % 180 != 0;
                    // Example: a 640x480 frame with rotationDegrees 90 gives 90 % 180 = 90, so the
                    // reader is 480x640, while 180 keeps 640x480. The temporary buffer uses the
                    // unswapped size, 640*480*4 = 1,228,800 bytes, which is the same product in
                    // either orientation.
                    final int newWidth = rotateNeedsSwap ? image.getHeight() : image.getWidth();
                    final int newHeight = rotateNeedsSwap ? image.getWidth() : image.getHeight();

                    // 1. Create an image reader for the RGB output.
                    rgbReader = new GuardedSurfaceProxy(ImageReaderFactory.createImageReader(newWidth, newHeight, 1, 2));

                    // Temporary output buffer with four bytes per pixel of the original image size.
                    final ByteBuffer tmpOutBuffer = ByteBuffer.allocateDirect(
                            image.getWidth() * image.getHeight() * 4
                    );

                    // 2. Convert to RGB.

                    final CloseableResource rgbImageProxy = ImageProcessingUtil.convertYUVToRGB(
                            image, rgbReader, tmpOutBuffer, rotationDegrees, /*onePixelShiftEnabled=*/false
                    );

                    // The source image is closed right after conversion and before the null check,
                    // so a successful conversion and a null proxy both leave it released.
                    image.close(); // done with the image

                    // A null result from convertYUVToRGB becomes a thrown conversion failure
                    // instead of a null Bitmap being returned.
                    if (rgbImageProxy == null) {
                        throw new PostviewConversionException("Can't covert YUV to RGB", null);
                    }

                    // 3. Convert to Bitmap.
                    result = BitmapUtils.toBitmap(rgbImageProxy);

                    // The RGB proxy is closed only after toBitmap has produced the Bitmap from it.
                    rgbImageProxy.close();


                } else if (captureRequest.format == ImageFormat.JPEG) {

                    Object payload = captureRequest.image;
                    int rotationDegrees = captureRequest.rotationDegrees;

                    // Convert JPEG to Bitmap.
                    CloseableResource image = (CloseableResource) payload;
                    Bitmap bitmap = BitmapUtils.toBitmap(image);
                    // The JPEG image is closed as soon as it is decoded; the rotation step below
                    // uses only the decoded bitmap.
                    image.close();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegrees);
                    // Bitmap.createBitmap with the rotation matrix and filtering enabled returns a
                    // new Bitmap; for 90 or 270 degrees its width and height come out swapped
                    // relative to the decoded bitmap.
                    result = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
                    );

                } else {
                    // Reached for any format other than 35 and JPEG; the catch below takes only
                    // UnsupportedOperationException, so this exception leaves the method
                    // unwrapped.
                    throw new IllegalArgumentException(
                            "Invalid postview image format : " + captureRequest.format
                    );
                }

                return result;

            } catch (UnsupportedOperationException e) {
                String format = captureRequest.format == 35 ? "YUV" : "JPEG";
                throw new PostviewConversionException("Can't convert " + format + " to bitmap", e);

            } finally {
                // Runs on success and on every exception after the reader exists, including the
                // one thrown for a null RGB proxy.
                if (rgbReader != null) {
                    rgbReader.close();
                }
            }
        }
    }

    @Override
    public final boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    @Override
    public final Object apply(Object context) {
        // The argument must be a RegionInfo or the cast throws ClassCastException; its name,
        // bounds, tagList and label are copied into a new RegionDetails.
        final RegionInfo countryInfo = (RegionInfo) context;
        RegionDetails countryImpl = new RegionDetails(
                countryInfo.name, countryInfo.bounds, countryInfo.tagList, countryInfo.label
        );

        List addresses = countryInfo.extraList;
        // A null extraList is replaced by an empty ArrayList so that ListFactory2.map never
        // receives null; the returned RegionDetails holds only the four copied fields.
        ListFactory2.map(addresses == null ? new ArrayList<>() : addresses, new ConverterRegistry(9));

        return countryImpl;
    }

    /**
     * Used for the shared instances; 5 and 11 are the only kind values that select a non-default
     * branch.
     */
    public AppFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Both branches first fetch MlKitContext from the container. Kind 11 makes sure a shared
     * LazyRegistry exists, looks up a key in it, and returns a new FontMatcher(0); every other
     * kind wraps the context in a new MlKitComponent.
     */
    @Override
    public final Object createComponent(final ComponentRegistry container) {
        switch (kind) {
            case 11: {
                MlKitContext context = (MlKitContext) container.get(MlKitContext.class);

                // Both blocks lock the same SharedHolder.class monitor; Java monitors are
                // reentrant, so the nested entry does not block. Under the lock,
                // SharedHolder.registry is created once with LazyRegistry(1), later calls reuse
                // it, and it is queried with a fresh RegistryKey.
                synchronized (SharedHolder.class) {
                    RegistryKey key = new RegistryKey();
                    synchronized (SharedHolder.class) {
                        LazyRegistry registry = SharedHolder.registry;
                        if (registry == null) {
                            registry = new LazyRegistry(1);
                            SharedHolder.registry = registry;
                        }
                        RegistryEntry entry = (RegistryEntry) registry.get(key);
                    }
                }

                return new FontMatcher(0);
            }

            default: {
                MlKitContext context = (MlKitContext) container.get(MlKitContext.class);

                return new MlKitComponent(context);
            }
        }
    }

    /**
     * Kind 5 returns a TaskExecutor over a new single-thread executor, so each call creates its
     * own executor; every other kind builds SchedulerSettings from a three-entry priority table.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 5:
                return new TaskExecutor(Executors.newSingleThreadExecutor());
            default: {

                // Passed to SchedulerSettings together with the priority table.
                ImageConverterFactory factory = new ImageConverterFactory(8);

                HashMap<JobPriority, PriorityConfig> configs = new HashMap<>();

                PriorityConfig config;
                SchedulerSettings result = null;

                // flags starts as the shared empty set, so DEFAULT and HIGHEST carry no job flags;
                // each null check below sends its else branch to AppLog.nullError and leaves
                // result null.
                Set<JobFlag> flags = Collections.EMPTY_SET;
                if ((flags != null)) {


                    // DEFAULT uses the values 30000 and 86400000.
                    config = new PriorityConfig(
                            30000L,
                            86400000L,
                            flags
                    );

                    configs.put(JobPriority.DEFAULT, config);

                    if (flags != null) {

                        // HIGHEST uses 1000 and 86400000, reusing the same empty flag set.
                        config = new PriorityConfig(
                                1000L,
                                86400000L,
                                flags
                        );

                        configs.put(JobPriority.HIGHEST, config);

                        if (flags != null) {

                            // Only VERY_LOW requires NETWORK_UNMETERED and DEVICE_IDLE; the set is
                            // wrapped unmodifiable, so it cannot be changed through this
                            // reference.
                            JobFlag newFlags[] = {JobFlag.NETWORK_UNMETERED, JobFlag.DEVICE_IDLE};

                            flags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(newFlags)));

                            if (flags != null) {

                                // VERY_LOW uses 86400000 for both values.
                                config = new PriorityConfig(
                                        86400000L,
                                        86400000L,
                                        flags
                                );

                                configs.put(JobPriority.VERY_LOW, config);

                                // SchedulerSettings is built only when the map has an entry for
                                // every JobPriority constant. With three entries, that holds only
                                // if JobPriority declares at most three constants; otherwise
                                // AppLog.stateError is called and null is returned.
                                if ((configs.keySet().size() >= JobPriority.values().length)) {

                                    new HashMap<>();
                                    {

                                        result = new SchedulerSettings(factory, configs);

                                    }

                                } else {
                                    AppLog.stateError("Not all priorities have been configured");
                                }


                            } else {

                                AppLog.nullError("Null flags");
                            }


                        } else {

                            AppLog.nullError("Null flags");
                        }


                    } else {

                        AppLog.nullError("Null flags");
                    }


                } else {

                    AppLog.nullError("Null flags");
                }


                // Null unless the completeness check passed.
                return result;

            }
        }
    }
}
