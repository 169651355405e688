/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served here: a row of
 * tab titles under a line that marks the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position, int totalCount);
}
