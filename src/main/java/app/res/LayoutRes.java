/*
 * Copies layout resource ids from the R class into static fields for code that inflates views.
 * Some field names differ from their resource names, e.g. fragmentMiniLogin holds
 * R.layout.fragment_mini_login.
 */
package app.res;

import com.dranetro.common.ui.activities.R;

// Layout resource ids.
public abstract class LayoutRes {

    public static int cell_blank = R.layout.cell_blank;
    public static int cell_standard = R.layout.cell_standard;
    public static int fragmentMiniLogin = R.layout.fragment_mini_login;
    public static int fragmentSsoWeb = R.layout.fragment_sso_web;
    public static int header_row = R.layout.header_row;
    public static int image_item = R.layout.image_item;
    public static int recent_item = R.layout.recent_item;
    public static int result_row = R.layout.result_row;
    public static int resultsJobItem = R.layout.results_job_item;
    public static int resultsListItem = R.layout.results_list_item;
    public static int ssoWebViewFragment = R.layout.sso_web_view_fragment;
}
