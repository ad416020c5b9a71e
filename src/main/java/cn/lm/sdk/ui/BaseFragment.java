package cn.lm.sdk.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.lm.sdk.ui.fragment.IFragmentInterface;
import cn.lm.sdk.util.ResourceUtil;

/**
 * Base of the LM SDK's login screens. The view is built in this order: getExtraParams,
 * loadViewLayout (which calls setContentView), findViewById, setListener, processLogic. A click
 * goes to onSingleClick, or to onFastClick when it follows the last one within FAST_CLICK_MS.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final long FAST_CLICK_MS = 500;
    protected Activity mActivity;
    /** The host, when it is an IFragmentInterface. */
    protected IFragmentInterface mFragmentCallBack;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;
    private long lastClickTime = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        if (context instanceof IFragmentInterface) {
            mFragmentCallBack = (IFragmentInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        return mContentView;
    }

    /** Inflates the layout of that name as this screen's view. */
    protected void setContentView(String layoutName) {
        mContentView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity, layoutName), mContainer, false);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /** The view animation of a screen, started on its view when the fragment manager animates it. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animation animation = onCreateAnimation(transit, enter, nextAnim);
        if (animation != null && getView() != null) {
            getView().startAnimation(animation);
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        if (fast) {
            onFastClick(v);
        } else {
            onSingleClick(v);
        }
    }

    protected void getExtraParams() {
    }

    protected void loadViewLayout() {
    }

    protected void findViewById() {
    }

    protected void setListener() {
    }

    protected void processLogic() {
    }

    protected void onSingleClick(View v) {
    }

    protected void onFastClick(View v) {
    }
}
