/*
 * Sorts API error message text into short category codes by substring matching, and also locates
 * an extension registry by reflection. classifyError tests the pattern tables in a fixed order, so
 * the first matching category wins. loadExtensionRegistry first tries a generated loader class,
 * then a list of loaders, and returns a single loader, none, or a combination.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ErrorClassifier {
	public static final String[] regionErrors = {"user location is not supported",
	  "location is not supported",
	  "region is not supported",
	  "not available in your country",
	  "not supported in your country",
	  "not available in your region"};
	public static final String[] billingErrors = {"billing must be enabled",
	  "billing is not enabled",
	  "billing has not been enabled",
	  "billing is disabled",
	  "billing disabled",
	  "requires billing",
	  "enable billing",
	  "requires a paid tier",
	  "only available for paid"};
	public static final String[] apiKeyErrors = {
	  "api key not valid",
	  "api key is not valid",
	  "api key is invalid",
	  "invalid api key",
	  "not a valid api key",
	  "api key has expired",
	  "api key expired",
	  "expired api key",
	  "api key is expired"};
	public static final String[] modelErrors = {"not supported", "not available"};
	public static final String[] unsupportedErrors = {"not supported", "unsupported", "unknown name", "invalid", "too many states", "too complex"};
	public static final String[] schemaErrors = {"response_json_schema", "responsejsonschema", "response_schema", "responseschema"};
	public static final String[] thinkingErrors = {"thinking_level", "thinkinglevel", "thinking level", "thinking config", "thinking_config", "thinkingconfig"};
	
	/**
	 * Plain substring search in pattern order. An empty pattern list returns false, and a null
	 * text throws once any pattern is tested.
	 */
	public static boolean containsAny(String text, String[] patterns) {
		for (String value : patterns) {
			if (text.contains(value)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matching is case-sensitive and every pattern is lowercase, so "API key not valid" matches no
	 * key pattern. Order settles overlaps: "model not supported in your country" returns "region",
	 * because region is tested before model. A null message throws on trim, and null is returned
	 * when nothing matches.
	 */
	public static String classifyError(String message) {
		String normalized = message;
		// Only this exact message counts as the generic argument case, with surrounding whitespace
		// ignored; any extra text falls through to the tables.
		if (normalized.trim().equals("request contains an invalid argument.")) {
			return "generic_argument";
		}
		if (containsAny(normalized, billingErrors)) {
            return "billing";
		}
		if (containsAny(normalized, regionErrors)) {
            return "region";
		}
		if (containsAny(normalized, apiKeyErrors)) {
            return "key";
		}
		// The model code needs both the word model and a "not supported" or "not available"
		// phrase.
		if (normalized.contains("model") && containsAny(normalized, modelErrors)) {
            return "model";
		}
		if (normalized.trim().equals("request contains an invalid argument.")) {
			return "generic_argument";
		}
		// Schema and thinking codes also need an unsupported marker. For example, "unknown name
		// thinking_level" returns "thinking", while "thinking_level" alone returns null.
		if (containsAny(normalized, unsupportedErrors)) {
			if (containsAny(normalized, schemaErrors)) {
                return "schema";
			}
			if (containsAny(normalized, thinkingErrors)) {
                return "thinking";
			}
		}
		return null;
	}

  public static EmptyInstances loadExtensionRegistry() {
    ClassLoader classLoader = ErrorClassifier.class.getClassLoader();
    String loaderClassName;
    if (EmptyInstances.class.equals(EmptyInstances.class)) {
      loaderClassName = "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader";
    } else if (EmptyInstances.class
        .getPackage()
        .equals(ErrorClassifier.class.getPackage())) {
      loaderClassName =
          EmptyInstances.class.getPackage().getName()
              + ".BlazeGenerated"
              + EmptyInstances.class.getSimpleName()
              + "Loader";
    } else {
      AppLog.failUnsupported(EmptyInstances.class.getName());
      return null;
    }

    try {
      // The class is loaded with initialization. A missing class is tolerated, but every other
      // reflective failure is rethrown as an IllegalStateException.
      Class<?> loaderClass = Class.forName(loaderClassName, true, classLoader);
      Constructor<?> constructor = loaderClass.getConstructor();
      StatusUtils.checkNotNull(constructor.newInstance());
      throw null;
    } catch (ClassNotFoundException e) {
      // No generated loader class; fall back to the list of known loaders below.
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } catch (InstantiationException e) {
      throw new IllegalStateException(e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e);
    }

    List<EmptyInstances> loaderList = new ArrayList<>();
    Iterator<ErrorClassifier> iteratorOfLoaders;
    try {
      iteratorOfLoaders = Arrays.asList(new ErrorClassifier[0]).iterator();
    } catch (Throwable t) {
      throw new ServiceConfigurationError(t.getMessage(), t);
    }
    while (iteratorOfLoaders.hasNext()) {
      try {
        if (iteratorOfLoaders.next() != null) {
          throw new ClassCastException();
        }
      } catch (ServiceConfigurationError e) {
        Logger.getLogger(ErrorClassifier.class.getName())
            .logp(
                Level.SEVERE,
                "com.google.protobuf.GeneratedExtensionRegistryLoader",
                "load",
                "Unable to load " + EmptyInstances.class.getSimpleName(),
                e);
        continue;
      }
      throw null;
    }

    // One loader is returned as is and none yields null. Several are merged through a static
    // combine(Collection) method that is looked up by reflection on EmptyInstances.
    if (loaderList.size() == 1) {
      return loaderList.get(0);
    }
    if (loaderList.size() == 0) {
      return null;
    }

    try {
      Method combineMethod =
          EmptyInstances.class.getMethod("combine", new Class[] {Collection.class});
      return (EmptyInstances) combineMethod.invoke(null, loaderList);
    } catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }
}
