package push.channel;

import com.cytalor.zyb.R;

/** The push receivers' drawable resources. */
public final class DrawableIds {
    public static final int icon_app_logo = R.drawable.icon_app_logo;
}
