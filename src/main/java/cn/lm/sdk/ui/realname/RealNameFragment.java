package cn.lm.sdk.ui.realname;

import cn.lm.sdk.ui.BaseFragment;

/**
 * The real-name screen AutoThirdlyFragment jumps to; its screen is not part of this code.
 */
public class RealNameFragment extends BaseFragment {
}
