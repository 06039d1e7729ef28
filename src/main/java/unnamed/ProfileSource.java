package unnamed;

/**
 * Gives the country and city ids to select once the country list has arrived.
 */
public interface ProfileSource {

    int getCountryId();

    int getCityId();
}
