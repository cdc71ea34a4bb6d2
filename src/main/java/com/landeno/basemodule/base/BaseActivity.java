package com.landeno.basemodule.base;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's activities. Being an RxAppCompatActivity, an activity can be handed to the
 * request classes, which bind each request to its lifecycle (the request ends on DESTROY).
 */
public abstract class BaseActivity extends RxAppCompatActivity {

}
