package org.Zenvador;

import java.security.Permission;

/** Several games' Home ends the process with System.exit: this runs a touch and tells the status asked for. */
@SuppressWarnings("removal")
public final class ExitStatus {
	private ExitStatus() {
	}

	/** The status that action passed to System.exit, or -1 when it did not call it. */
	public static int of(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
