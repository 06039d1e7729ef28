package unnamed;

import java.io.Serializable;

/**
 * Profile being edited on the personal screen. Serializable, so it can travel in an Intent extra.
 * Each field has the key of GetProfileResponse and UpdateRequest2 named beside it; the indexes
 * are positions in the sorted picker lists.
 */
public final class UserProfile implements ProfileSource, Serializable {

    /** "i" */
    private String nick;
    /** "n" */
    private String name;
    /** "s" */
    private String surname;
    /** "e" */
    private String mail;
    /** "g": 0 female, 1 male, -1 unknown */
    private int sex = -1;
    /** "b", epoch milliseconds; null when unknown */
    private Long birthdate;
    /** "f" */
    private boolean notifications;
    /** "o" */
    private int countryId;
    /** "c" */
    private int cityId;
    private int countryIndex;
    private int cityIndex;
    private int languageIndex;

    public final String getNick() {
        return nick;
    }

    public final void setUserId( String nick ) {
        this.nick = nick;
    }

    public final void setEnteredText( String nick ) {
        this.nick = nick;
    }

    public final String getName() {
        return name;
    }

    public final void setName( String name ) {
        this.name = name;
    }

    public final void setFirstName( String name ) {
        this.name = name;
    }

    public final String getSurname() {
        return surname;
    }

    public final void setSignature( String surname ) {
        this.surname = surname;
    }

    public final void setLastName( String surname ) {
        this.surname = surname;
    }

    public final String getMail() {
        return mail;
    }

    public final void setEmail( String mail ) {
        this.mail = mail;
    }

    public final int getSex() {
        return sex;
    }

    public final void setGrade( int sex ) {
        this.sex = sex;
    }

    public final void setGender( int sex ) {
        this.sex = sex;
    }

    public final Long getBirthdate() {
        return birthdate;
    }

    public final Long getDob() {
        return birthdate;
    }

    public final void setBirthdate( long birthdate ) {
        this.birthdate = birthdate;
    }

    public final void setDate( long birthdate ) {
        this.birthdate = birthdate;
    }

    public final boolean isNotifications() {
        return notifications;
    }

    public final void setFlagged( boolean notifications ) {
        this.notifications = notifications;
    }

    @Override
    public final int getCountryId() {
        return countryId;
    }

    public final void setCountryId( int countryId ) {
        this.countryId = countryId;
    }

    public final void setOfferType( int countryId ) {
        this.countryId = countryId;
    }

    @Override
    public final int getCityId() {
        return cityId;
    }

    public final void setCityId( int cityId ) {
        this.cityId = cityId;
    }

    public final void setCount( int cityId ) {
        this.cityId = cityId;
    }

    public final int getCountryIndex() {
        return countryIndex;
    }

    public final void setCountryIndex( int countryIndex ) {
        this.countryIndex = countryIndex;
    }

    public final int getCityIndex() {
        return cityIndex;
    }

    public final void setCityIndex( int cityIndex ) {
        this.cityIndex = cityIndex;
    }

    public final int getLanguageIndex() {
        return languageIndex;
    }

    public final void setLanguageIndex( int languageIndex ) {
        this.languageIndex = languageIndex;
    }
}
