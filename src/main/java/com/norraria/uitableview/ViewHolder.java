package com.norraria.uitableview;

/**
 * Kept on each cell under R.string.listItemTag and handed back to the adapter's init methods for
 * that cell.
 */
public class ViewHolder {
}
