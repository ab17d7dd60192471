// Stand-in for the LitePal ORM's model base class (not served). The app's one model (WithDrawOrderBean) is never saved or
// queried by any caller, so no storage members are provided.
package org.litepal.crud;

/**
 * LitePal's own LitePalSupport gives each model save, update and delete; this one has no members.
 */
public class LitePalSupport {
}
