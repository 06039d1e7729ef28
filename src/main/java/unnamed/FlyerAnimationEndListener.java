package unnamed;

/**
 * Hides the flyer once its slide-up ends.
 */
final class FlyerAnimationEndListener extends LoginFormAnimationListener {

    FlyerAnimationEndListener(FlyerAnimateListener owner) {
        super(owner.flyer);
    }
}
