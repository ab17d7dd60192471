// Stand-in for the e-sign SDK's network service (com.belretra.base.net): the licence check.
package com.belretra.base.net;

import com.belretra.base.net.request.CheckRequest;

import io.reactivex.Observable;

public interface ApiService {
    /** POSTs the request as JSON to url; emits the reply text, or an error for a failed call. */
    Observable<String> checkLicense(String url, CheckRequest request);
}
