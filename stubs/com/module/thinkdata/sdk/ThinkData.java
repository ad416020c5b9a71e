// Stand-in for the optional analytics module, which PluginManager loads by class name from the
// lm_module_collect_name setting.
package com.module.thinkdata.sdk;

import com.module.KeepingModule;

/**
 * Keeps and logs what it is given (KeepingModule).
 */
public class ThinkData extends KeepingModule {
}
