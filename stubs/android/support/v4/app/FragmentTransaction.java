// Stand-in for the Android support library v4 (android.support.v4.app.FragmentTransaction), written from this
// project's callers. A transaction is also its own back-stack record: it remembers what it did (including the
// fragments a replace removed) so that popping it undoes it. setCustomAnimations applies to the operations added
// after it, as in the real library.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction implements FragmentManager.BackStackEntry {
    public static final int TRANSIT_NONE = 0;
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;
    public static final int TRANSIT_FRAGMENT_CLOSE = 8194;
    public static final int TRANSIT_FRAGMENT_FADE = 4099;

    private static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3, OP_DETACH = 4, OP_ATTACH = 5, OP_HIDE = 6;

    private static final class Op {
        int cmd;
        Fragment fragment;
        int enterAnim, exitAnim, popEnterAnim, popExitAnim;
        final ArrayList<Fragment> removed = new ArrayList<>();
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private int mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim, mTransition;
    private boolean mAddToBackStack, mCommitted;
    String mName;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return doAddOp(OP_ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAddOp(OP_ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        // A zero container is accepted here, whereas the support library's replace throws
        // IllegalArgumentException for it.
        return doAddOp(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return doAddOp(OP_REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return addOp(OP_REMOVE, fragment);
    }

    /** Hides the fragment's view (GONE); popping the transaction shows it again. */
    public FragmentTransaction hide(Fragment fragment) {
        return addOp(OP_HIDE, fragment);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return addOp(OP_DETACH, fragment);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return addOp(OP_ATTACH, fragment);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations(enter, exit, 0, 0);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        mPopEnterAnim = popEnter;
        mPopExitAnim = popExit;
        return this;
    }

    public FragmentTransaction setTransition(int transit) {
        mTransition = transit;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    @Override
    public String getName() {
        return mName;
    }

    /** Queued on the main looper; FragmentManager.executePendingTransactions() runs it now. */
    public int commit() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
        return mAddToBackStack ? mManager.mBackStack.size() : -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    private FragmentTransaction doAddOp(int cmd, int containerViewId, Fragment fragment, String tag) {
        // Any earlier tag or container id is overwritten here, whereas the support library throws
        // IllegalStateException when either would change.
        if (tag != null) fragment.mTag = tag;
        if (containerViewId != 0) fragment.mContainerId = containerViewId;
        return addOp(cmd, fragment);
    }

    private FragmentTransaction addOp(int cmd, Fragment fragment) {
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = fragment;
        op.enterAnim = mEnterAnim;
        op.exitAnim = mExitAnim;
        op.popEnterAnim = mPopEnterAnim;
        op.popExitAnim = mPopExitAnim;
        mOps.add(op);
        return this;
    }

    private void bumpBackStackNesting(int amount) {
        for (Op op : mOps) {
            op.fragment.mBackStackNesting += amount;
            for (Fragment f : op.removed) f.mBackStackNesting += amount;
        }
    }

    void execute() {
        if (mAddToBackStack) bumpBackStackNesting(1);
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_REPLACE:
                    op.removed.clear();
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old != f && old.mContainerId == f.mContainerId) {
                            op.removed.add(old);
                            if (mAddToBackStack) old.mBackStackNesting++;
                            old.mNextAnim = op.exitAnim;
                            mManager.removeFragment(old, mTransition);
                        }
                    }
                    // fall through: add the new fragment
                case OP_ADD:
                    f.mNextAnim = op.enterAnim;
                    mManager.addFragment(f, mTransition);
                    break;
                case OP_REMOVE:
                    f.mNextAnim = op.exitAnim;
                    mManager.removeFragment(f, mTransition);
                    break;
                case OP_DETACH:
                    f.mNextAnim = op.exitAnim;
                    mManager.detachFragment(f);
                    break;
                case OP_ATTACH:
                    f.mNextAnim = op.enterAnim;
                    mManager.attachFragment(f);
                    break;
                case OP_HIDE:
                    // Hiding runs no exit animation here, whereas the support library animates a
                    // hide with the exit animation.
                    mManager.setHidden(f, true);
                    break;
            }
        }
        if (mAddToBackStack) {
            mManager.mBackStack.add(this);
            mManager.mBackStackChanged = true;
        }
    }

    /** Undoes execute(): the fragments it added are removed, the ones it removed are added back (new view, resumed). */
    void popFromBackStack() {
        bumpBackStackNesting(-1);
        int transit = mTransition == TRANSIT_FRAGMENT_OPEN ? TRANSIT_FRAGMENT_CLOSE
                : mTransition == TRANSIT_FRAGMENT_CLOSE ? TRANSIT_FRAGMENT_OPEN : mTransition;
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                case OP_REPLACE:
                    f.mNextAnim = op.popExitAnim;
                    mManager.removeFragment(f, transit);
                    for (Fragment old : op.removed) {
                        old.mNextAnim = op.popEnterAnim;
                        mManager.addFragment(old, transit);
                    }
                    break;
                case OP_REMOVE:
                    f.mNextAnim = op.popEnterAnim;
                    mManager.addFragment(f, transit);
                    break;
                case OP_DETACH:
                    f.mNextAnim = op.popEnterAnim;
                    mManager.attachFragment(f);
                    break;
                case OP_ATTACH:
                    f.mNextAnim = op.popExitAnim;
                    mManager.detachFragment(f);
                    break;
                case OP_HIDE:
                    mManager.setHidden(f, false);
                    break;
            }
        }
    }
}
