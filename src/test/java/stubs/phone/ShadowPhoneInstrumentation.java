package stubs.phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The phone's part before the app runs (named in robolectric.properties, so the start and every test get it): as
 * Android does before the application's onCreate, it creates each content provider that the manifest declares, in
 * init order, attaches it to the application and registers its authorities. Robolectric otherwise creates a provider
 * only when something first asks for its authority.
 */
@Implements(Instrumentation.class)
public class ShadowPhoneInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        try {
            install(app);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
    }

    static void install(Application app) throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        // A phone starts the app in a new process; here the JVM outlives each test, so the FileProvider's cache of
        // paths (the folders of an earlier test's app) is emptied, as a new process has it.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        if (providers != null) {
            Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(app, info);
                for (String authority : info.authority.split(";")) {
                    ShadowContentResolver.registerProviderInternal(authority, provider);
                }
            }
        }
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
