/*
 * Shared base for the app's activities. Once a layout is set, it finds the drawer and the
 * navigation view. It opens screens as fragments tagged with their class name. It sends the Done
 * action and back presses to whichever crop, trim or editor fragment is added. That tag is what
 * lets onOptionsItemSelected, refreshContent and onBackPressed find the fragments. Fragments set
 * menuVisible and editorActive, which are read later when the menu is built or back is pressed.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.CropVideoFrag;
import com.quanerix.cropvideotrim.ui.HomeFrag;
import com.quanerix.cropvideotrim.ui.MainFrag;
import com.quanerix.cropvideotrim.ui.MyCreationActivity;
import com.quanerix.cropvideotrim.ui.PurchasePremiumActivity;
import com.quanerix.cropvideotrim.ui.SubActivity;
import com.quanerix.cropvideotrim.ui.VideoTrimFrag;
import com.quanerix.cropvideotrim.ui.WebviewFrag;
import com.quanerix.cropvideotrim.ui.WebviewFrag1;
import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/**
 * Base of the app's screens: the Toolbar action bar, the drawer with its four entries, the "Done"
 * menu item of the crop and trim screens, and the fragment shown by class name.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private MenuItem doneItem;
    private boolean menuVisible;
    private boolean editorActive;

    /**
     * This runs after each setContentView, so the drawer is found whatever layout a subclass sets.
     * A layout without these views leaves drawerLayout null, which setDrawerLocked, openDrawer and
     * onBackPressed check for.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        if (navigationView != null) navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The fragment is added, not replaced, into fragmentContainer with its class name as its tag.
     * A null backStackName keeps it off the back stack, so popping the stack won't remove it.
     */
    public void showFragment(String className, String backStackName, Bundle args) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, fragment, className);
        if (backStackName != null) transaction.addToBackStack(backStackName);
        transaction.commit();
    }

    public void setDrawerLocked(boolean locked) {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void openDrawer() {
        if (drawerLayout != null) drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The flag is stored because the menu may not exist yet; onCreateOptionsMenu applies it when
     * the item is created.
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        if (doneItem != null) doneItem.setVisible(visible);
    }

    /**
     * While this is true, a back press calls MainFrag.cancelEditing instead of doing the usual
     * back handling.
     */
    public void setEditorActive(boolean active) {
        editorActive = active;
    }

    /** After a save or an edit: the host's title and menu are set again for its screen. */
    public void onEditFinished() {
        // Rebuilds the options menu, which runs onCreateOptionsMenu again with the stored
        // menuVisible.
        invalidateOptionsMenu();
    }

    /** New or changed files: the home gallery, when shown, lists them. */
    public void refreshContent() {
        // Looks HomeFrag up by the class-name tag that showFragment gives it; nothing happens when
        // it isn't added.
        Fragment homeFrag = getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        if (homeFrag != null && homeFrag.isAdded()) ((HomeFrag) homeFrag).loadGallery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done is created in code with id R.id.done, the id that onOptionsItemSelected matches.
        doneItem = menu.add(Menu.NONE, R.id.done, Menu.NONE, R.string.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem.setVisible(menuVisible);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Each of the crop and trim fragments is checked separately, and every one that is
            // added receives the action.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CropVideoFrag.class.getName());
            if (fragment != null && fragment.isAdded()) ((CropVideoFrag) fragment).onCropClick();
            fragment = getSupportFragmentManager().findFragmentByTag(VideoTrimFrag.class.getName());
            // The trimmer view inside the trim fragment's layout does the actual save.
            if (fragment != null && fragment.isAdded()) ((K4LVideoTrimmer) fragment.requireView().findViewById(R.id.videoTrimView)).onSaveClicked();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes before the chosen screen starts. An id that matches no entry starts
        // nothing but still returns true.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.navCreations) {
            startActivity(new Intent(this, MyCreationActivity.class));
        } else if (id == R.id.navPremium) {
            startActivity(new Intent(this, PurchasePremiumActivity.class).putExtra("fromActivity", "NoDialog"));
        } else if (id == R.id.navTutorial) {
            // Both web entries open in SubActivity, with a fragment class name as the intent
            // action and arguments built by WebviewFrag.newArguments.
            startActivity(new Intent(this, SubActivity.class).setAction(WebviewFrag.class.getName())
                    .putExtras(WebviewFrag.newArguments(getString(R.string.tutorial_url), true)));
        } else if (id == R.id.navGames) {
            startActivity(new Intent(this, SubActivity.class).setAction(WebviewFrag1.class.getName())
                    .putExtras(WebviewFrag.newArguments(getString(R.string.games_url), true)));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then cancels an active MainFrag edit, and only after
        // that falls through to the default handling.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment mainFrag = getSupportFragmentManager().findFragmentByTag(MainFrag.class.getName());
        if (editorActive && mainFrag != null && mainFrag.isAdded()) {
            ((MainFrag) mainFrag).cancelEditing();
            return;
        }
        super.onBackPressed();
    }
}
