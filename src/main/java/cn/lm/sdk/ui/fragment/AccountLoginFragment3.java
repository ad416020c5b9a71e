package cn.lm.sdk.ui.fragment;

import cn.lm.sdk.ui.BaseFragment;

/**
 * A login screen AutoThirdlyFragment jumps to; its screen is not part of this code.
 */
public class AccountLoginFragment3 extends BaseFragment {
}
