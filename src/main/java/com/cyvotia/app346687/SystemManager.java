/*
 * Keeps one registry of app-wide components under fixed integer ids and passes lifecycle calls on
 * to them. getInstance fills the registry on first use, and the order of its register calls is the
 * order in which init, onStart, onStop, onPause and onResume visit the components. init also
 * records the reverse order for destroy to use. Each passed-on call skips components whose
 * isRetained is false and reports exceptions through ErrorReporter, so the remaining components
 * still run. destroy empties the registry and clears the initialized flag, so the next getInstance
 * call builds new component objects.
 */
package com.cyvotia.app346687;

import android.content.Context;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.AdsComponent;
import com.cyvotia.app346687.services.Component;
import com.cyvotia.app346687.services.CompatComponent;
import com.cyvotia.app346687.services.ConnectivityComponent;
import com.cyvotia.app346687.services.ContentSwitcher;
import com.cyvotia.app346687.services.DatabaseComponent;
import com.cyvotia.app346687.services.DisplayComponent;
import com.cyvotia.app346687.services.FeedComponent;
import com.cyvotia.app346687.services.FlurryComponent;
import com.cyvotia.app346687.services.ImageCacheComponent;
import com.cyvotia.app346687.services.LiveConfigComponent;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.services.MessageHandlerComponent;
import com.cyvotia.app346687.services.NavigationComponent;
import com.cyvotia.app346687.services.SessionComponent;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to hold the main components of the system.
 */
public final class SystemManager implements Component {

	/**
	 * Created when the class loads; the private constructor registers nothing, so the registry
	 * stays empty until getInstance runs.
	 */
	private static SystemManager INSTANCE = new SystemManager();
	/**
	 * Each id is both the map key given to register and the key its getter passes to get; if they
	 * differ, the getter's cast fails or it gets null.
	 */
	public static int LOGGER_ID = 10;
	private static int DISPLAY_ID = 20;
	private static int CONFIG_ID = 30;
	private static int COMPAT_ID = 40;
	private static int IMAGE_CACHE_ID = 50;
	private static int MESSAGE_HANDLER_ID = 60;
	private static int NAVIGATION_ID = 70;
	private static int ADS_ID = 80;
	private static int FLURRY_ID = 90;
	private static int CONTENT_SWITCHER_ID = 100;
	private static int SESSION_ID = 110;
	private static int CONNECTIVITY_ID = 120;
	private static int DATABASE_ID = 130;
	private static int FEED_ID = 140;
	
	/**
	 * Used only for lookup by id, so its sorted key order has no effect on lifecycle order.
	 */
	private Map components = new TreeMap();
	/**
	 * Holds components in the order register was called, which is the order init, onStart, onStop,
	 * onPause and onResume use.
	 */
	private List registrationOrder = Collections.synchronizedList(new LinkedList());
	/**
	 * Empty until init fills it with the reverse of registrationOrder, so destroy called before
	 * init visits no components.
	 */
	private List destructionOrder = Collections.synchronizedList(new LinkedList());
	private boolean initialized = false;

	private SystemManager() {
		// singleton
	}
	
	/**
	 * Gets the system manager instance.  If the manager has not been initialized
	 * it will be initialized *before* the instance is returned.
	 */
	public static SystemManager getInstance() {
		// The registry is filled here rather than in the constructor, so after destroy clears it,
		// the next call registers new component objects.
		if(!INSTANCE.initialized) {
			INSTANCE.register(LOGGER_ID, new LoggerComponent());
			INSTANCE.register(DISPLAY_ID, new DisplayComponent());
			INSTANCE.register(CONFIG_ID, new LiveConfigComponent());
			INSTANCE.register(COMPAT_ID, new CompatComponent());
			INSTANCE.register(IMAGE_CACHE_ID, new ImageCacheComponent());
			// DATABASE_ID (130) is registered before MESSAGE_HANDLER_ID (60), so the database is
			// initialized before the message handler and destroyed after it; ids do not set the
			// order.
			INSTANCE.register(DATABASE_ID, new DatabaseComponent());
			INSTANCE.register(MESSAGE_HANDLER_ID, new MessageHandlerComponent());
			INSTANCE.register(NAVIGATION_ID, new NavigationComponent());
			INSTANCE.register(ADS_ID, new AdsComponent());
			INSTANCE.register(FLURRY_ID, new FlurryComponent());
			INSTANCE.register(CONTENT_SWITCHER_ID, new ContentSwitcher());
			INSTANCE.register(SESSION_ID, new SessionComponent());
			INSTANCE.register(CONNECTIVITY_ID, new ConnectivityComponent());
			INSTANCE.register(FEED_ID, new FeedComponent());
			INSTANCE.initialized = true;
		}
		
		return INSTANCE;
	}
	
	// a special case -- always true
	@Override
	public boolean isRetained() {
		return true;
	}
	public LoggerComponent getLogger() {
		return (LoggerComponent)get(LOGGER_ID);
	}
	public DisplayComponent getDisplay() {
		return (DisplayComponent)get(DISPLAY_ID);
	}
	public LiveConfigComponent getLiveConfig() {
		return (LiveConfigComponent)get(CONFIG_ID);
	}
	public CompatComponent getCompat() {
		return (CompatComponent)get(COMPAT_ID);
	}
	public ImageCacheComponent getImageCache() {
		return (ImageCacheComponent)get(IMAGE_CACHE_ID);
	}
	public MessageHandlerComponent getMessageHandler() {
		return (MessageHandlerComponent)get(MESSAGE_HANDLER_ID);
	}
	public NavigationComponent getNavigation() {
		return (NavigationComponent)get(NAVIGATION_ID);
	}
	public AdsComponent getAds() {
		return (AdsComponent)get(ADS_ID);
	}
	public FlurryComponent getFlurry() {
		return (FlurryComponent)get(FLURRY_ID);
	}
	public ContentSwitcher getContentSwitcher() {
		return (ContentSwitcher)get(CONTENT_SWITCHER_ID);
	}
	public ConnectivityComponent getConnectivity() {
		return (ConnectivityComponent)get(CONNECTIVITY_ID);
	}
	public DatabaseComponent getDatabase() {
		return (DatabaseComponent)get(DATABASE_ID);
	}
	public FeedComponent getFeed() {
		return (FeedComponent)get(FEED_ID);
	}
	
	private void register(int key, Component component) {
		// A repeated key replaces the map entry, but the list below still appends, so both objects
		// would then receive lifecycle calls.
		components.put(key, component);
		registrationOrder.add(component);
	}

	public Component get(int key) {
		// Returns null for an unknown id, and for every id once destroy has cleared the map.
		return (Component)components.get(key);
	}
	
	@Override
	public synchronized void init(Context context) {
		// Clearing first keeps a second init from doubling the list.
		destructionOrder.clear();
		destructionOrder.addAll(registrationOrder);
		// With registration running Logger, Display, LiveConfig and so on through Feed, destroy
		// visits Feed first and Logger last.
		Collections.reverse(destructionOrder);
		
		for(Iterator iter = registrationOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();

			// Each component gets its own try block, so one that throws does not stop the
			// components after it.
			try {
				if(next.isRetained()) {
					LoggerComponent.getLogger().debug("Creating " + next.getClass().getSimpleName());
					next.init(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		LoggerComponent.getLogger().debug("System Manager Created");
	}
	
	@Override
	public synchronized void destroy(Context context) {
		for(Iterator iter = destructionOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();
			
			try {
				if(next.isRetained()) {
					LoggerComponent.getLogger().debug("Destroying " + next.getClass().getSimpleName());
					next.destroy(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		// destructionOrder is left as it is here; the next init clears and rebuilds it.
		components.clear();
		registrationOrder.clear();
		initialized = false;
		
		LoggerComponent.getLogger().debug("System Manager Destroyed");
	}
	
	@Override
	public synchronized void onStart(Context context) {
		for(Iterator iter = registrationOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();
			
			try {
				if(next.isRetained()) {
					next.onStart(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public synchronized void onStop(Context context) {
		for(Iterator iter = registrationOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();
			
			try {
				if(next.isRetained()) {
					next.onStop(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	/**
	 * Like onStart and onStop, this goes forward in registration order, not the reversed order.
	 */
	@Override
	public synchronized void onPause(Context context) {
		for(Iterator iter = registrationOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();
			try {
				if(next.isRetained()) {
					next.onPause(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public synchronized void onResume(Context context) {
		for(Iterator iter = registrationOrder.iterator(); iter.hasNext();) {
			Component next = (Component)iter.next();
			try {
				if(next.isRetained()) {
					next.onResume(context);
				}
			}
			catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
}
