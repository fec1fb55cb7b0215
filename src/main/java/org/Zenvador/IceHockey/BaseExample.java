package org.Zenvador.IceHockey;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Common base for the hockey screens, each built through the BaseGameActivity load callbacks.
 */
public abstract class BaseExample extends BaseGameActivity{
}
