/*
 * Supplies the profile graph's screen by hand. invoke registers ProfileScreenDestination with a
 * ProfileScreen whose callbacks turn user actions into activity changes. Closing and changing the
 * language finish this activity. Sign-out, password reset and account deletion each rebuild the
 * task from the app's launch intent, sometimes with another activity stacked on top. Help
 * navigates within the graph. The activity and the view model are held by the builder and used
 * only when a callback fires.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.ramcosta.composedestinations.manualcomposablecalls.ManualComposableCallsBuilder
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import nl.rendalio.bliss.presentation.ui.destinations.HelpBlissScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.HelpTuissScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ProfileScreenDestination
import nl.rendalio.bliss.presentation.ui.onboarding.LoginActivity
import nl.rendalio.bliss.presentation.ui.main.SplashActivity
import nl.rendalio.bluetooth.branding.Brand

/**
 * Implements the function type the nav host takes as manualComposableCallsBuilder, so an instance
 * can be passed to it directly.
 */
internal class ProfileDestinationsBuilder(
    private val activity: ProfileActivity,
    private val viewModel: ProfileViewModel
) : (ManualComposableCallsBuilder) -> Unit {
    override fun invoke(builder: ManualComposableCallsBuilder) {
        with(builder) {
            // Only ProfileScreenDestination is registered here, and its lambda builds the screen
            // from the shared viewModel. The language change starts LanguageActivity and then
            // finishes this activity, so going back from LanguageActivity does not return to the
            // profile.
            composable(
                ProfileScreenDestination
            ) {
                // onCloseClick finishes only this activity, returning to whatever started it.
                ProfileScreen(
                    viewModel = viewModel,
                    onCloseClick = { activity.finish() },
                    onLanguageChangeClicked = {
                        activity.startActivity(
                            Intent(
                                activity,
                                LanguageActivity::class.java
                            )
                        )
                        activity.finish()
                    },
                    translationManager = activity.translationManager,
                    onSignOutConfirmed = {
                        TaskStackBuilder
                            .create(activity)
                            .apply {
                                // getLaunchIntentForPackage can return null. Then no launch intent
                                // is added, and startActivities has nothing to start.
                                val notificationIntent = activity.baseContext
                                    .packageManager
                                    .getLaunchIntentForPackage(activity.baseContext.packageName)
                                notificationIntent?.apply {
                                    // These flags start the launch activity in a cleared task, so
                                    // no profile or earlier screens remain behind it.
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    addNextIntent(this)
                                }
                                // With only the launch intent added, sign-out lands on the app's
                                // entry activity as if the app had been opened fresh.
                                startActivities()
                            }
                    },
                    onResetPasswordCheckEmailConfirmed = {
                        TaskStackBuilder
                            .create(activity)
                            .apply {
                                val notificationIntent = activity.baseContext
                                    .packageManager
                                    .getLaunchIntentForPackage(activity.baseContext.packageName)
                                // Same task reset as sign-out, so the launch activity becomes the
                                // root of the new stack.
                                notificationIntent?.apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    addNextIntent(this)
                                }
                                // LoginActivity is added after the launch intent, so it is shown
                                // on top, and going back from it reaches the launch activity.
                                addNextIntent(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    )
                                )
                                startActivities()
                            }
                    },
                    onDeleteAccountConfirmed = { deletedAccount ->
                        TaskStackBuilder.create(activity)
                            .apply {
                                val notificationIntent = activity.baseContext.packageManager.getLaunchIntentForPackage(
                                    activity.baseContext.packageName
                                )
                                // Same reset again: the launch activity becomes the root before
                                // any notice screen is added.
                                notificationIntent?.apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    addNextIntent(this)
                                }
                                // Only a deleted account puts SplashActivity, with the notice,
                                // above the launch activity.
                                if (deletedAccount == true) {
                                    // deletedAccount is compared with true, so false and null both
                                    // skip this step and leave only the launch activity. The
                                    // SplashActivity intent carries deletedAccountKey set to true.
                                    addNextIntent(
                                        Intent(
                                            activity,
                                            SplashActivity::class.java
                                        ).putExtra(deletedAccountKey, true)
                                    )
                                }
                                // Example: with deletedAccount true, the stack is the launch
                                // activity and then SplashActivity, so SplashActivity is shown
                                // first.
                                startActivities()
                            }
                    },
                    onHelpButtonClicked = {
                        if (Brand.currentBrand == Brand.TUISS) {
                            // Help stays inside the profile graph rather than opening an activity.
                            // Only the TUISS brand gets the Tuiss help screen.
                            destinationsNavigator.navigate(HelpTuissScreenDestination())
                        } else {
                            // Every brand other than TUISS falls back to the Bliss help screen.
                            destinationsNavigator.navigate(HelpBlissScreenDestination())
                        }
                    }
                )
            }
        }
    }
}
