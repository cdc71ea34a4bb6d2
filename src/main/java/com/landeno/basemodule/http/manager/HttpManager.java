package com.landeno.basemodule.http.manager;

import com.landeno.httpmodule.BaseHttpManager;

/**
 * The app's request manager: getHttpResult(api, listener) as BaseHttpManager does it.
 */
public class HttpManager extends BaseHttpManager {

}
