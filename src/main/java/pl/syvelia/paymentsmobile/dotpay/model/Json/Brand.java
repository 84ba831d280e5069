/*
 * ORMLite entity for a card brand's codename, logo and display name, with a generated id. Getters
 * and setters give plain access to the strings, and equals, hashCode and toString take in all four
 * fields.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

/**
 * A card's brand; stored as the "brand" of a CreditCardInfo.
 */
public class Brand {

    /**
     * Assigned by ORMLite on insert and 0 before then; equals compares it, so an unsaved brand
     * differs from a stored copy that has an id.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String codename;
    @DatabaseField
    private String logo;
    @DatabaseField
    private String name;

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Brand brand = (Brand) o;
        if (id != brand.id) return false;
        if (codename != null ? !codename.equals(brand.codename) : brand.codename != null) return false;
        if (logo != null ? !logo.equals(brand.logo) : brand.logo != null) return false;
        return name != null ? name.equals(brand.name) : brand.name == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its halves, then mixes in each string with the
        // factor 31, a null string counting as 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (codename != null ? codename.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Brand{id=" + id + ", codename='" + codename + "', logo='" + logo + "', name='" + name + "'}";
    }
}
