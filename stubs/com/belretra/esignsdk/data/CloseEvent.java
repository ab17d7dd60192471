// Stand-in for the e-sign SDK's event (com.belretra.esignsdk.data) that closes its H5 page.
package com.belretra.esignsdk.data;

public class CloseEvent {
}
