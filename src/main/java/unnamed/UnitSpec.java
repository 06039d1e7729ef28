package unnamed;

/**
 * A dimension unit suffix and the TypedValue unit it stands for.
 */
final class UnitSpec {

    final String suffix;
    final int unitType;

    UnitSpec(String suffix, int unitType) {
        this.suffix = suffix;
        this.unitType = unitType;
    }
}
