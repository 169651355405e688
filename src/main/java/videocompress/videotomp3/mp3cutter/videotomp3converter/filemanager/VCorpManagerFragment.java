/*
 * Declares an empty fragment on the shared base class, with no behaviour.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseFragment;

public class VCorpManagerFragment extends BaseFragment {
}
