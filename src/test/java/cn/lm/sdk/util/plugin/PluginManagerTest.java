/*
 * Checks the order in which PluginManager creates and calls its modules, judged only by log tags.
 * The application start made by Robolectric creates the default modules; the test then sets
 * lm_module_collect_name, reinitialises, and expects both the new order and setAccountId calls to
 * follow the listed order.
 */
package cn.lm.sdk.util.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /** The tags of the modules that logged a call starting with that text, in order. */
    private static List<String> modulesLogging(String call) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith(call))
                .map(log -> log.tag).collect(Collectors.toList());
    }

    @Test
    public void applicationStartCreatesListedModulesInOrderAndCallsReachEach() throws Exception {
        // Nothing has been called yet, so these logs come from the application start that
        // Robolectric runs before the test.
        assertEquals(List.of("PhoneLoginAuth", "ThinkData"), modulesLogging("initApplication"));

        Application app = RuntimeEnvironment.getApplication();
        // Three names are listed, yet only two module tags are expected to log.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("lm_module_collect_name", ".TDCollect,.XYCollect,.JGCollect");
        // Clearing the log first means only the second initApplication's lines are matched.
        ShadowLog.reset();
        PluginManager.getInstance().initApplication(app);
        assertEquals(List.of("ThinkData", "PhoneLoginAuth"), modulesLogging("initApplication"));

        PluginManager.getInstance().setAccountId("role7");
        // setAccountId reaches the modules in the same order the second initApplication used.
        assertEquals(List.of("ThinkData", "PhoneLoginAuth"), modulesLogging("setAccountId role7"));
    }
}
