package com.ixvevik.sineo.library.base;

import java.io.Serializable;

/**
 * Base of every bean: serializable, so beans travel in Intents and Bundles.
 */
public class BaseBean implements Serializable {
}
