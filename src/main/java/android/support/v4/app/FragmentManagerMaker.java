/*
 * Moves fragment manager state between objects by copying fields by name through reflection.
 * createCompatManager builds a fresh support-library FragmentManagerImpl and fills it from a given
 * manager. copyFragmentManagerState pushes the same field list from a support manager onto a
 * platform android.app.FragmentManager. Both call copyField, which finds the field on each
 * object's class through CocosPlayHostUtils.findField and assigns the value read from the source.
 * Reference-typed fields end up pointing at the same objects in both managers, so the two share
 * their lists and state afterwards.
 */
package android.support.v4.app;

import com.cyledor.cocosplay.host.utils.CocosPlayHostUtils;

import java.lang.reflect.Field;

public final class FragmentManagerMaker {

	/**
	 * Returns null rather than throwing when the class cannot be loaded or instantiated, so
	 * callers must check the result. Exceptions from copyField other than the two it catches still
	 * propagate out of this method.
	 */
	public static FragmentManager createCompatManager(FragmentManager source) {

		Object compatManager = null;
		try {
			// newInstance needs an accessible no-argument constructor on FragmentManagerImpl; a
			// missing class or constructor ends in the catch blocks below.
			compatManager = Class.forName("android.support.v4.app.FragmentManagerImpl").newInstance();

			// A name that findField does not locate on the source's class is skipped without
			// error, so the copy covers only the fields that exist.
			copyField(source, compatManager, "mPendingActions");
			copyField(source, compatManager, "mTmpActions");
			copyField(source, compatManager, "mExecutingActions");

			copyField(source, compatManager, "mActive");
			copyField(source, compatManager, "mAdded");
			copyField(source, compatManager, "mAvailIndices");
			copyField(source, compatManager, "mBackStack");
			copyField(source, compatManager, "mCreatedMenus");

			copyField(source, compatManager, "mBackStackIndices");
			copyField(source, compatManager, "mAvailBackStackIndices");
			copyField(source, compatManager, "mBackStackChangeListeners");
			copyField(source, compatManager, "mCurState");
			copyField(source, compatManager, "mNeedMenuInvalidate");

			copyField(source, compatManager, "mStateSaved");
			copyField(source, compatManager, "mDestroyed");
			copyField(source, compatManager, "mNoTransactionsBecause");
			copyField(source, compatManager, "mHavePendingDeferredStart");
			copyField(source, compatManager, "mStateBundle");
			copyField(source, compatManager, "mStateArray ");

			// The cast holds because FragmentManagerImpl is loaded from the same package as
			// FragmentManager and is returned as one.
			return (FragmentManager) compatManager;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Reached only after one of the three caught reflection exceptions has been printed.
		return null;
	}

	/**
	 * Copies from the support manager onto the platform manager, the reverse direction of the
	 * source used in createCompatManager, using the same list of field names.
	 */
	public static void copyFragmentManagerState(FragmentManager compatManager, android.app.FragmentManager platformManager) {
		copyField(compatManager, platformManager, "mPendingActions");
		copyField(compatManager, platformManager, "mTmpActions");
		copyField(compatManager, platformManager, "mExecutingActions");

		copyField(compatManager, platformManager, "mActive");
		copyField(compatManager, platformManager, "mAdded");
		copyField(compatManager, platformManager, "mAvailIndices");
		copyField(compatManager, platformManager, "mBackStack");
		copyField(compatManager, platformManager, "mCreatedMenus");

		copyField(compatManager, platformManager, "mBackStackIndices");
		copyField(compatManager, platformManager, "mAvailBackStackIndices");
		copyField(compatManager, platformManager, "mBackStackChangeListeners");
		copyField(compatManager, platformManager, "mCurState");
		copyField(compatManager, platformManager, "mNeedMenuInvalidate");

		copyField(compatManager, platformManager, "mStateSaved");
		copyField(compatManager, platformManager, "mDestroyed");
		copyField(compatManager, platformManager, "mNoTransactionsBecause");
		copyField(compatManager, platformManager, "mHavePendingDeferredStart");
		copyField(compatManager, platformManager, "mStateBundle");
		copyField(compatManager, platformManager, "mStateArray ");
	}

	/**
	 * The field is looked up separately on each object's class, so source and target can be
	 * unrelated types as long as both declare a field with this name.
	 */
	public static void copyField(Object source, Object target, String name) {
		Field field = CocosPlayHostUtils.findField(source.getClass(), name);
		// When the source lacks the field, nothing is read or written and the target keeps its
		// current value.
		if (field != null) {
			// setAccessible lets reflection read fields that are private or package-private on the
			// source.
			field.setAccessible(true);
			try {
				Object value = field.get(source);
				// The target field is resolved by the same name; its value is replaced with the
				// exact object read from the source.
				Field destField = CocosPlayHostUtils.findField(target.getClass(), name);
				destField.setAccessible(true);
				destField.set(target, value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

}
