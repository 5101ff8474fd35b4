/*
 * Collects typed references to the dashboard's views. With them the fragment can fill the profile
 * header, wire each module RecyclerView, and toggle the section containers, the shimmer
 * placeholder and the pull-to-refresh spinner without findViewById. All fields are final and set
 * once in the constructor, which a subclass calls after resolving each view from the inflated
 * layout. Nothing here reads or writes data; whatever is shown lives in the views themselves.
 */
package com.belbevo.sksps.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbevo.sksps.utils.CircularImageView;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Base for the student dashboard layout: profile header, recent modules, the four module groups
 * with their quick actions, and the social row. Parameters follow the order of the Impl's super
 * call.
 */
public abstract class FragmentDashboardNewBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View members such as background and visibility are reachable
   * without a cast; the same holds for moduleView and viewSocial.
   */
  @NonNull
  public final View backgroundProfile;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clMainDashboard;

  /**
   * Each section container is its own ConstraintLayout. Setting one to GONE drops it and all of
   * its children from layout, so a whole section can be hidden with one call.
   */
  @NonNull
  public final ConstraintLayout layoutAcademicSection;

  @NonNull
  public final ConstraintLayout layoutCommunicationSection;

  @NonNull
  public final ConstraintLayout layoutDigitalLearningSection;

  @NonNull
  public final ConstraintLayout layoutOtherSection;

  @NonNull
  public final ConstraintLayout layoutRecentSection;

  @NonNull
  public final ConstraintLayout clSeamar;

  @NonNull
  public final ConstraintLayout layoutSocialSection;

  @NonNull
  public final LinearLayout groupView;

  @NonNull
  public final ImageView ivBell;

  @NonNull
  public final ImageView ivCommunication;

  @NonNull
  public final ImageView ivInfoCorner;

  @NonNull
  public final ImageView ivParent;

  /**
   * Uses the app's own CircularImageView rather than a plain ImageView, so code that loads the
   * profile picture must work with that type.
   */
  @NonNull
  public final CircularImageView ivProfile;

  @NonNull
  public final ImageView ivUpdates;

  /**
   * The four quick-action rows are LinearLayouts, one per module group. Children added to them at
   * run time are laid out in each row's orientation.
   */
  @NonNull
  public final LinearLayout viewQuickActionAcademic;

  @NonNull
  public final LinearLayout viewQuickActionCommunication;

  @NonNull
  public final LinearLayout viewQuickActionDigitalLearning;

  @NonNull
  public final LinearLayout viewQuickActionOthers;

  @NonNull
  public final View moduleView;

  /**
   * Each of the six module RecyclerViews shows nothing until the caller gives it both a
   * LayoutManager and an adapter.
   */
  @NonNull
  public final RecyclerView rvAcademicModules;

  @NonNull
  public final RecyclerView rvCommunicationModules;

  @NonNull
  public final RecyclerView rvDigitalLearningModules;

  @NonNull
  public final RecyclerView rvOtherModules;

  @NonNull
  public final RecyclerView rvRecentModules;

  @NonNull
  public final RecyclerView rvSocialModules;

  /**
   * A ScrollView accepts exactly one direct child, so a new section must go inside that child
   * rather than beside it.
   */
  @NonNull
  public final ScrollView scrollMain;

  /**
   * Container from the Shimmer library that animates a loading placeholder. It is separate from
   * the real content, so the caller decides when to stop it and which of the two is visible.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * After a pull, the spinner keeps turning until the caller calls setRefreshing(false), and that
   * includes refreshes that fail.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAdmissionNo;

  @NonNull
  public final TextView tvBelowLine;

  @NonNull
  public final TextView tvCommunication;

  @NonNull
  public final TextView tvGoSocial;

  @NonNull
  public final TextView tvAcademicTitle;

  @NonNull
  public final TextView tvCommunicationTitle;

  @NonNull
  public final TextView tvDigitalLearningTitle;

  @NonNull
  public final TextView tvOtherTitle;

  @NonNull
  public final TextView tvRecentTitle;

  @NonNull
  public final TextView tvInfoCorner;

  @NonNull
  public final TextView tvParentCorner;

  @NonNull
  public final TextView tvUpdates;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewSocial;

  /**
   * Thirteen TextViews, nine ConstraintLayouts and six RecyclerViews are passed by position. Two
   * same-typed arguments swapped in the subclass's call still compile and silently bind each field
   * to the other's view.
   */
  protected FragmentDashboardNewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount,
      View backgroundProfile,
      ConstraintLayout clRoot,
      ConstraintLayout clMainDashboard,
      ConstraintLayout layoutAcademicSection,
      ConstraintLayout layoutCommunicationSection,
      ConstraintLayout layoutDigitalLearningSection,
      ConstraintLayout layoutOtherSection,
      ConstraintLayout layoutRecentSection,
      ConstraintLayout clSeamar,
      ConstraintLayout layoutSocialSection,
      LinearLayout groupView,
      ImageView ivBell,
      ImageView ivCommunication,
      ImageView ivInfoCorner,
      ImageView ivParent,
      CircularImageView ivProfile,
      ImageView ivUpdates,
      LinearLayout viewQuickActionAcademic,
      LinearLayout viewQuickActionCommunication,
      LinearLayout viewQuickActionDigitalLearning,
      LinearLayout viewQuickActionOthers,
      View moduleView,
      RecyclerView rvAcademicModules,
      RecyclerView rvCommunicationModules,
      RecyclerView rvDigitalLearningModules,
      RecyclerView rvOtherModules,
      RecyclerView rvRecentModules,
      RecyclerView rvSocialModules,
      ScrollView scrollMain,
      ShimmerFrameLayout shimmerViewContainer,
      SwipeRefreshLayout swipeRefreshLayout,
      TextView tvAdmissionNo,
      TextView tvBelowLine,
      TextView tvCommunication,
      TextView tvGoSocial,
      TextView tvAcademicTitle,
      TextView tvCommunicationTitle,
      TextView tvDigitalLearningTitle,
      TextView tvOtherTitle,
      TextView tvRecentTitle,
      TextView tvInfoCorner,
      TextView tvParentCorner,
      TextView tvUpdates,
      TextView tvUserName,
      View viewSocial) {
    // localFieldCount comes from the subclass and sets how many observable fields the binding
    // tracks for change callbacks.
    super(bindingComponent, root, localFieldCount);
    this.backgroundProfile = backgroundProfile;
    this.clRoot = clRoot;
    this.clMainDashboard = clMainDashboard;
    this.layoutAcademicSection = layoutAcademicSection;
    this.layoutCommunicationSection = layoutCommunicationSection;
    this.layoutDigitalLearningSection = layoutDigitalLearningSection;
    this.layoutOtherSection = layoutOtherSection;
    this.layoutRecentSection = layoutRecentSection;
    this.clSeamar = clSeamar;
    this.layoutSocialSection = layoutSocialSection;
    this.groupView = groupView;
    this.ivBell = ivBell;
    this.ivCommunication = ivCommunication;
    this.ivInfoCorner = ivInfoCorner;
    this.ivParent = ivParent;
    this.ivProfile = ivProfile;
    this.ivUpdates = ivUpdates;
    this.viewQuickActionAcademic = viewQuickActionAcademic;
    this.viewQuickActionCommunication = viewQuickActionCommunication;
    this.viewQuickActionDigitalLearning = viewQuickActionDigitalLearning;
    this.viewQuickActionOthers = viewQuickActionOthers;
    this.moduleView = moduleView;
    this.rvAcademicModules = rvAcademicModules;
    this.rvCommunicationModules = rvCommunicationModules;
    this.rvDigitalLearningModules = rvDigitalLearningModules;
    this.rvOtherModules = rvOtherModules;
    this.rvRecentModules = rvRecentModules;
    this.rvSocialModules = rvSocialModules;
    this.scrollMain = scrollMain;
    this.shimmerViewContainer = shimmerViewContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAdmissionNo = tvAdmissionNo;
    this.tvBelowLine = tvBelowLine;
    this.tvCommunication = tvCommunication;
    this.tvGoSocial = tvGoSocial;
    this.tvAcademicTitle = tvAcademicTitle;
    this.tvCommunicationTitle = tvCommunicationTitle;
    this.tvDigitalLearningTitle = tvDigitalLearningTitle;
    this.tvOtherTitle = tvOtherTitle;
    this.tvRecentTitle = tvRecentTitle;
    this.tvInfoCorner = tvInfoCorner;
    this.tvParentCorner = tvParentCorner;
    this.tvUpdates = tvUpdates;
    this.tvUserName = tvUserName;
    // viewSocial is the last argument. A new view needs its parameter, its field and its
    // assignment added together, in the same position as in the subclass's call.
    this.viewSocial = viewSocial;
  }
}
