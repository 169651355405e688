/*
 * Declares an empty fragment that adds nothing to BaseFragment.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseFragment;

public class ACorpManagerFragment extends BaseFragment {
}
