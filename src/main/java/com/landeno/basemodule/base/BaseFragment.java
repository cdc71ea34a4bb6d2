package com.landeno.basemodule.base;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the app's fragments (support-library fragments hosted by a BaseActivity).
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * The host activity as the RxAppCompatActivity that requests are bound to. Null while the
     * fragment is not attached.
     */
    public RxAppCompatActivity getRxActivity() {
        return (RxAppCompatActivity) getActivity();
    }
}
