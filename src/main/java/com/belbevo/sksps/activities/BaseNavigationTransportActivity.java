package com.belbevo.sksps.activities;

/**
 * Base of the transport in-charge's home; its dashboard fragment asks it to act through
 * performAction like the other homes.
 */
public abstract class BaseNavigationTransportActivity extends BaseNavigationActivity {
}
