// Stand-in for the optional phone-number sign-in module (one-click phone verification), which
// PluginManager loads by class name from the lm_module_collect_name setting.
package com.module.jpush.sdk;

import com.module.KeepingModule;

/**
 * Keeps and logs what it is given (KeepingModule).
 */
public class PhoneLoginAuth extends KeepingModule {
}
