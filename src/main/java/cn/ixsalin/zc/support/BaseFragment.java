/*
 * Subclasses the platform Fragment without adding any members of its own.
 */
package cn.ixsalin.zc.support;

import android.app.Fragment;

public class BaseFragment extends Fragment {


}
