/*
 * Picks which class to use for a tag and can create an instance of it. The singleton is built on
 * first use and reads an XML resource named projectclasse_register once. Each element name is
 * stored, lowercased, against its value attribute. A mapped value is joined to the package of the
 * supplied default class to form the class name; an unmapped tag uses the default class. The first
 * call through Class or ClassObject needs WelsaFenApplication.getInstance() to return a usable
 * context. Reflection failures are printed, not thrown: getClass falls back to the default class,
 * while the classObject methods return whatever was built, possibly null.
 */
package com.welsafen.uikit;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.welsafen.activitys.WelsaFenApplication;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class WTClassReflex {
	/**
	 * Created by the first call of instance() and then reused, so the resource is parsed only once
	 * per process.
	 */
	private static WTClassReflex instance = null;
	/**
	 * Keys are lowercased element names and values are the raw value attributes, which are null
	 * when an element has none. Every lookup lowercases the tag too, so matching ignores case.
	 */
	HashMap<String, String> reflexClassMap = new HashMap<String, String>();

	private WTClassReflex() {
		initialized();
	}

	private static WTClassReflex instance() {
		if (instance == null) {
			instance = new WTClassReflex();
		}
		return instance;
	}

	private String getPackageName(Class c) {
		String fullyQualifiedName = c.getName();
		int lastDot = fullyQualifiedName.lastIndexOf('.');
		// For example, com.welsafen.uikit.WTDownload gives "com.welsafen.uikit".
		return lastDot == -1 ? "" : fullyQualifiedName.substring(0, lastDot);
	}

	/**
	 * The resource is looked up by name at run time. When the app has none, getIdentifier returns
	 * 0 and the map stays empty, so every lookup uses the default class.
	 */
	private void initialized() {
		Context context = WelsaFenApplication.getInstance();
		int resourceId = context.getResources().getIdentifier(
				"projectclasse_register", "xml", context.getPackageName());
		if (resourceId == 0) {
			return;
		}
		XmlResourceParser xrp = context.getResources().getXml(resourceId);
		try {
			// Only start tags are recorded: an element such as <Foo value="Bar"/> maps "foo" to
			// "Bar".
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					String name = xrp.getName();
					String value = xrp.getAttributeValue(null, "value");
					// The root element never becomes a key. This branch must advance the parser
					// itself, or the loop would see the same event again.
					if (name.equalsIgnoreCase("root")) {
						xrp.next();
						continue;
					}
					// When two elements share a name, the later one overwrites the earlier value.
					reflexClassMap.put(name.toLowerCase(), value);
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			// A parse error stops the walk, and entries read before it stay in the map.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		xrp.close();
	}

	/**
	 * Uses the chosen class's accessible no-arg constructor. A null defaultClass gives null even
	 * for a mapped tag, because the package comes from it.
	 */
	private Object classObject(String reflexClassTag, Class defaultClass) {
		String reflexMap = null;
		if (reflexClassTag != null) {
			reflexMap = reflexClassMap.get(reflexClassTag.toLowerCase());
		}
		if (defaultClass == null) {
			return null;
		}
		Object object = null;
		String reflexClassPath = null;
		Class reflexClass = null;
		try {
			if (reflexMap != null) {
				reflexClassPath = getPackageName(defaultClass) + '.'
						+ reflexMap;
				 Log.i("===============reflexClass", reflexClassPath);
				// If the mapped name fails to load, the result is null rather than an instance of
				// the default class.
				reflexClass = Class.forName(reflexClassPath);
				Log.i("WTClassReflex", "reflexClass:" + reflexClass);
				object = reflexClass.newInstance();
				return object;
			} else {
				object = defaultClass.newInstance();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * With parameters null or empty, the result comes from defaultClass's no-arg constructor.
	 * Otherwise it comes from a public constructor of the mapped class whose parameter count
	 * equals parameters.length and whose types take them. When several match, the last in
	 * declared order wins.
	 */
	private Object classObject(String reflexClassTag, Class defaultClass, Object[] parameters) {
		String reflexMap = null;
		if (reflexClassTag != null) {
			reflexMap = reflexClassMap.get(reflexClassTag.toLowerCase());
		}
		if (defaultClass == null) {
			return null;
		}
		Object object = null;
		String reflexClassPath = null;
		Class reflexClass = null;
		try {
			if (reflexMap != null) {
				reflexClassPath = getPackageName(defaultClass) + '.'
						+ reflexMap;
				Log.i("===============reflexClass", reflexClassPath);
				reflexClass = Class.forName(reflexClassPath);
				Class[] parameterTypes;
				Constructor constructors[] = reflexClass.getDeclaredConstructors();
				for (int i = 0 ; i < constructors.length ; i++) {
					Constructor constructor = constructors[i] ;
					parameterTypes = constructor.getParameterTypes() ;
					Log.i("WTClassReflex", "parameterTypes:" + parameterTypes);
					// With null parameters, defaultClass is instantiated only if the mapped class
					// declares a no-arg constructor. Otherwise the result stays null.
					if (parameters == null) {
						if (parameterTypes.length == 0) {
							object = defaultClass.newInstance();
						}
					} else if (parameters.length == 0) {
						object = defaultClass.newInstance();
					} else {
						if (parameterTypes.length == parameters.length) {
							// getConstructor sees only public constructors. A failure is printed
							// and leaves object as it was; one whose types don't take the
							// parameters leaves the next constructor to be tried.
							try {
								object = reflexClass.getConstructor(parameterTypes).newInstance(parameters);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				object = defaultClass.newInstance();
			}
		}  catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// An exception thrown by the constructor ends the search, so later constructors are
			// not tried.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			// getConstructor reaches here when a non-public constructor has the matching count.
			// That ends the loop, and later constructors are not tried.
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * An unmapped tag returns defaultClass unchanged, even null. A mapped tag needs a non-null
	 * defaultClass, because its package name is read from it.
	 */
	private Class getClass(String reflexClassTag, Class defaultClass) {
		String reflexMap = null;
		if (reflexClassTag != null) {
			reflexMap = reflexClassMap.get(reflexClassTag.toLowerCase());
		}
		if (reflexMap != null) {
			String reflexClassPath = getPackageName(defaultClass) + '.'
					+ reflexMap;
			try {
				return Class.forName(reflexClassPath);
			} catch (ClassNotFoundException e) {
				// A class that fails to load falls through to returning defaultClass.
				e.printStackTrace();
			}
		}
		return defaultClass;
	}

	public static Class Class(String reflexClassTag, Class defaultClass) {
		return WTClassReflex.instance().getClass(reflexClassTag, defaultClass);
	}

	public static Object ClassObject(String reflexClassTag, Class defaultClass) {
		return WTClassReflex.instance().classObject(reflexClassTag,
				defaultClass);
	}
	
	public static Object ClassObject(String reflexClassTag, Class defaultClass, Object[] parameters) {
		return WTClassReflex.instance().classObject(reflexClassTag,
				defaultClass, parameters);
	}
}
