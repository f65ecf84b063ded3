/*
 * Keeps the favorites as a static ArrayList of WTDownloadItem shared by every caller.
 * FirstReadFile loads the list from a serialized file in WTDownload.SD_CARD_TEMP_DIR, and
 * writeFile writes the whole list back. addFavoriteItem appends an item only if no stored item has
 * the same trimmed title, ignoring case, and then notifies FavoritesActivity. It does not save, so
 * writeFile has to follow for the change to persist.
 */
package com.welsafen.uikit;

import com.welsafen.activitys.FavoritesActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Iterator;

public class FavoritesBridge {
	public static ArrayList<WTDownloadItem> array = null;
	static File file = null;

	public static void FirstReadFile() {
		if (null == file) {
			file = new File(WTDownload.SD_CARD_TEMP_DIR + "ititv_favortess.data");
		}
		FileInputStream fileInput = null;
		try {
			// A file created here is empty, so the ObjectInputStream constructor reaches end of
			// stream and throws EOFException, an IOException. That is caught, and the list stays
			// null until getArray or addFavoriteItem creates one.
			if (!file.exists()) {
				file.createNewFile();
			}
			fileInput = new FileInputStream(file);
			ObjectInputStream ois = new ObjectInputStream(fileInput) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Every class named in the stream is checked before it is loaded. Any other
					// class aborts the read with InvalidClassException and leaves the list as it
					// was.
					if (!isFavoritesClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in favorites data");
					}
					return super.resolveClass(desc);
				}
			};
			array = (ArrayList<WTDownloadItem>) ois.readObject();

		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
				}
			}
		}

	}

	private static boolean isFavoritesClass(String name) {
		String itemName = WTDownloadItem.class.getName();
		// Keeps everything up to and including the last dot, so
		// "com.welsafen.uikit.WTDownloadItem" gives "com.welsafen.uikit." and any class in that
		// package passes.
		String itemPackage = itemName.substring(0, itemName.lastIndexOf('.') + 1);
		return name.equals(ArrayList.class.getName())
				|| name.startsWith("java.lang.")
				|| name.startsWith(itemPackage);
	}

	/**
	 * The argument is ignored; an instance only gives access to the static list.
	 */
	public FavoritesBridge(String operate) {

	}

	public ArrayList<WTDownloadItem> getArray() {
		if (null == array) {
			array = new ArrayList<WTDownloadItem>();
		}
		return array;
	}

	public void setArray(ArrayList<WTDownloadItem> array) {
		FavoritesBridge.array = array;
	}

	public static void addFavoriteItem(WTDownloadItem item) {
		if (null == array) {
			array = new ArrayList<WTDownloadItem>();
		}
		if (!isHasItem(item)) {
			array.add(item);
			FavoritesActivity.sendAdd();
		}
	}

	public static void writeFile(ArrayList<WTDownloadItem> array) {
		FileOutputStream fopst = null;
		ObjectOutputStream oost = null;
		try {
			// The File is rebuilt on every write, replacing the one FirstReadFile set.
			file = new File(WTDownload.SD_CARD_TEMP_DIR + "ititv_favortess.data");
			if (false == file.exists()) {
				file.createNewFile();
			}
			// FileOutputStream truncates the file, so each write replaces the whole saved list.
			fopst = new FileOutputStream(file);
			oost = new ObjectOutputStream(fopst);
			oost.writeObject(array);
			oost.flush();
			oost.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fopst != null) {
				try {
					fopst.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public static void deleteFile(String title) {
		// A title without ".mp4" gets it appended, e.g. "clip" becomes ITITVideo/clip.mp4 under
		// the temp dir. A file that does not exist is left alone.
		if (false == title.contains(".mp4")) {
			title = title + ".mp4";
		}
		File file = new File(WTDownload.SD_CARD_TEMP_DIR + File.separator + "ITITVideo"
				+ File.separator + title);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean isHasItem(WTDownloadItem downItem) {
		boolean is = false;
		if (null == array || array.size() <= 0) {
			return false;
		}
		if (!array.isEmpty()) {
			Iterator<WTDownloadItem> it = array.iterator();
			while (it.hasNext()) {
				WTDownloadItem item = it.next();
				// Stored items without a title are skipped. The item being searched for must have
				// a non-null title, because it is trimmed without a check.
				if (null == item.getTitle()) {
				} else {
					if (downItem.getTitle().trim().equalsIgnoreCase(item.getTitle().trim())) {
						is = true;
						break;
					}
				}
			}
		}
		return is;
	}
}
