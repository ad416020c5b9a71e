package cn.lm.sdk.ui.fragment;

import android.os.Bundle;

/**
 * The host of the login screens: shows a new screen of that class with those arguments.
 */
public interface IFragmentInterface {
    void jump(Class<?> fragmentClass, Bundle bundle);
}
