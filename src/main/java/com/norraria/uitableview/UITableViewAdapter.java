/*
 * Flattens sections and rows into ListView positions for a UITableView. Subclasses supply the
 * section count, the rows per section, whether each section has a title row, and a view for each
 * type. indexPathForPosition maps a flat position to a section and a row, with row -1 for a title,
 * and getView, isEnabled and the click listener all build on it. getView creates or recycles cells
 * through ViewHolder and, in grouped style, wraps each row and picks its background from the row's
 * place in the section. setUITableView must be called first, because getView throws without a
 * table view.
 */
package com.norraria.uitableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.norraria.R;

import java.util.ArrayList;

public abstract class UITableViewAdapter extends BaseAdapter {

	protected static int[] colorBackDefault = null;
	protected static int[] colorBackPressed = null;
	protected static int borderColor = Integer.MIN_VALUE;
	
	protected ArrayList<Integer> noneSelected = new ArrayList<Integer>();
	
	/**
	 * row is -1 for a section title, otherwise the 0-based row within the section.
	 */
	public class IndexPath {
		public int section = 0;
		public int row = 0;
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list's positions count its refresh header; the adapter's do not.
			IndexPath dpath = indexPathForPosition(position - tableView.getHeaderViewsCount());
			if (dpath.row >= 0) {
				itemSelectedAtIndexPath(dpath);
			} else {
				sectionHeaderSelected(dpath.section);
			}
		}
	};
	
	protected int cellPadding = 15;

	public UITableViewAdapter() {
		// 颜色只在第一次创建时初始化
		if (borderColor == Integer.MIN_VALUE) {
			borderColor = Color.parseColor("#FFDDDDDD"); // 边框颜色
			colorBackDefault = new int[] { 0xFFF5F5F5, 0xFFF5F5F5 }; // 默认显示颜色
			colorBackPressed = new int[] { 0xFF3590C4, 0xFF2570BA }; // 选中颜色
		}
	}
	
	public abstract boolean hasSectionTitle(int section); //在section有没有标题

	//该行是否不可选中
	public abstract boolean isNoneSelected(IndexPath indexPath);
	
	
	public abstract void sectionHeaderSelected(int section);

	public abstract int rowsInSection(int section);

	public abstract void itemSelectedAtIndexPath(IndexPath indexPath);
	
	public abstract int getItemViewType(IndexPath indexPath);
	
	public abstract int sectionCount();
	
	public abstract View viewWithType(int type); // 子类在这里创建view,不用完全填充view的.不用考虑背景色和padding
	
	public abstract int viewTypeCount(); // view的种类

	public abstract void initViewHolder(int type,View view,ViewHolder holder);
	
	public abstract void initViewForHeaderInSection(int section,int type, ViewHolder holder);

	public abstract void initViewForRowAtIndexPath(IndexPath indexPath,int type,ViewHolder holder);
	
	public int getItemViewType(int position) {
		IndexPath dpath = indexPathForPosition(position);
		return getItemViewType(dpath);
	}
	
	public int getViewTypeCount() {
		return viewTypeCount();
	}
	
	/**
	 * One position per row plus one per titled section. For example, a titled section of 2 rows
	 * and an untitled section of 3 give 6.
	 */
	public int getCount() {
		int sectionCount = sectionCount();
		int count = 0;
		for (int i = 0; i < sectionCount; i++) {
			count += rowsInSection(i);
			if (hasSectionTitle(i))
				count += 1; // header cell
		}
		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * With the sections above, position 0 is the title of section 0. Position 4 passes section 0,
	 * which ends at 2; in section 1 rowCounts reaches 6, so the row is 3 - 6 + 4 = 1. A position
	 * past the end keeps the default section 0, row 0.
	 */
	public IndexPath indexPathForPosition(int position) {
		IndexPath dpath = new IndexPath();
		tableView.getFirstVisiblePosition();
		int sectionCount = sectionCount();
		int rowCounts = 0;
		for (int i = 0; i < sectionCount; i++) {
			int rows = rowsInSection(i);
			// 累计到本section末尾的位置数（含标题行）
			rowCounts += (hasSectionTitle(i) ? 1 : 0) + rows;
			if (position > (rowCounts - 1)) {
				continue;
			}

			// A section's title is its first position, just before its rows.
			if (hasSectionTitle(i) && position == (rowCounts - rows - 1)) {
				dpath.section = i;
				dpath.row = -1;
			} else {
				dpath.section = i;
				dpath.row = rows - rowCounts + position;
			}
			break;
		}
		return dpath;
	}

	/**
	 * Every cell view gets cellPadding on all four sides, replacing any padding set by
	 * viewWithType.
	 */
	protected View viewForType(int type) {
		View view = viewWithType(type);
		//设置内边距
		view.setPadding(cellPadding,cellPadding,cellPadding,cellPadding);
		return view;
	}
	
	public View getView(int position, View convertView, ViewGroup root) {
		if (tableView == null) {
			throw new NullPointerException("adapter not set tableview!");
		}
		IndexPath dpath = indexPathForPosition(position);
		View v = null;
		ViewHolder holder = null;
		View cView = null;
		// The type comes from the same position, and ListView passes back a convertView of the
		// same type, so a recycled view matches the layout this row needs.
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// In grouped style the subclass view is wrapped in a LinearLayout inset by
			// groupCellPadding. The background goes on the inner view, so the cell sits away from
			// the list edges.
			if (bIsGroupedType) {
				cView = new LinearLayout(tableView.getContext());
				cView.setPadding(groupCellPadding, 0, groupCellPadding, 0);
				v = viewForType(type);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				((LinearLayout) cView).addView(v, layoutParams);
			} else {
				cView = viewForType(type);
				v = cView;
			}
			initViewHolder(type,cView,holder);
			cView.setTag(R.string.listItemTag, holder);
		} else {
			cView = convertView;
			v = convertView;
			// Recycled cells reuse the holder stored under listItemTag when they were first built.
			holder = (ViewHolder) convertView.getTag(R.string.listItemTag);						
		}
		
		try {
			if (dpath.row == -1) {
				if (bIsGroupedType) {
					cView.setPadding(0, 0, 0, 0);
				}
				initViewForHeaderInSection(dpath.section,type, holder);
			} else {
				if (bIsGroupedType) {
					v = ((LinearLayout) cView).getChildAt(0);
					// A section of 3 rows gets the first, middle and last backgrounds in turn. A
					// section of 1 row gets the single background, built with the corner radius
					// for both ends.
					int count = rowsInSection(dpath.section);
					// The background depends on the row's place: single, first, middle or last.
					// The first row of an untitled section gets top padding, and the last row of
					// the last section gets bottom padding. Recycled cells get both set anew.
					if (dpath.row == 0) {
						cView.setPadding(groupCellPadding, hasSectionTitle(dpath.section) ? 0 : groupCellPadding, groupCellPadding,
								count == 1 && dpath.section == sectionCount() - 1 ? groupCellPadding : 0);
						if (dpath.row == count - 1) {
							v.setBackgroundDrawable(groupSingleItemBackGround());
						} else {
							v.setBackgroundDrawable(groupFirstItemBackGround());
						}
					} else {
						if (dpath.row == count - 1) {
							if (dpath.section == sectionCount() - 1) {
								cView.setPadding(groupCellPadding, 0, groupCellPadding, groupCellPadding);
							} else {
								cView.setPadding(groupCellPadding, 0, groupCellPadding, 0);
							}
							v.setBackgroundDrawable(groupLastItemBackGround());
						} else {
							cView.setPadding(groupCellPadding, 0, groupCellPadding, 0);
							v.setBackgroundDrawable(groupMiddleItemBackGround(bIsGroupedType));
						}
					}
				} else {
					// In plain style every row gets the same background, built without corner
					// radius arguments.
					v.setBackgroundDrawable(groupMiddleItemBackGround(bIsGroupedType));
				}
				initViewForRowAtIndexPath(dpath, type,holder);
			}
		} catch (Exception e) {
			// Errors from subclass callbacks are printed, and the partly filled cell is still
			// returned.
			e.printStackTrace();
		}

		return cView;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		IndexPath dpath = indexPathForPosition(position);
		// Rows marked by isNoneSelected are disabled; title rows stay enabled so their taps reach
		// sectionHeaderSelected. areAllItemsEnabled returns false so the ListView checks this.
		return dpath.row == -1||!isNoneSelected(dpath);
	}

	/**
	 * Set only through setUITableView; getView and the click listener read it.
	 */
	protected UITableView tableView = null;

	protected boolean bIsGroupedType = false;

	public void setIsGroupedType(boolean bGroup) {
		bIsGroupedType = bGroup;
	}

	protected int groupCellPadding = 15;

	protected float groupCornerRadius = 15;

	/**
	 * Each call builds a new drawable, so no two cells share a background instance.
	 */
	protected Drawable groupSingleItemBackGround() {
		return new UITableCellDrawable(groupCornerRadius, groupCornerRadius,
				colorBackDefault, colorBackPressed, borderColor);
	}

	protected Drawable groupFirstItemBackGround() {
		return new UITableCellDrawable(groupCornerRadius, 0, colorBackDefault,
				colorBackPressed, borderColor);
	}

	protected Drawable groupMiddleItemBackGround(boolean bIsGroupedType) {
		return bIsGroupedType? new UITableCellDrawable(0,0,colorBackDefault,
				colorBackPressed, borderColor):new UITableCellDrawable(colorBackDefault,
						colorBackPressed, borderColor);
	}

	protected Drawable groupLastItemBackGround() {
		return new UITableCellDrawable(0, groupCornerRadius, colorBackDefault,
				colorBackPressed, borderColor);
	}

	/**
	 * Converts 10 dp to pixels with rounding for the group padding and corner radius, so density 2
	 * gives 20 px of padding and a 20.5 radius. cellPadding then comes from getCellPadding. A null
	 * table view is ignored.
	 */
	public void setUITableView(UITableView tableView) {
		if (tableView != null) {
			float density = tableView.getContext().getResources().getDisplayMetrics().density;

			groupCellPadding = (int) (10 * density + 0.5f);

			groupCornerRadius = 10 * density + 0.5f;
			
			cellPadding = getCellPadding(tableView.getContext());
			
			this.tableView = tableView;
		}
	}
	
	
	/**
	 * 子类可改变该方法改变内边距
	 * @param context
	 * @return
	 */

	protected int getCellPadding(Context context){
		// The default is 10 dp rounded down after adding 0.5, so density 1.5 gives 15 px.
		float density = context.getResources().getDisplayMetrics().density;

		return (int) (10 * density + 0.5f);
	}
}
