package ma.yayalabs.whomwifi.model;

/**
 * A row of the manufacturer table: the maker of a MAC prefix and the drawable name of its logo.
 */
public class Manufacturer {
    private int id;
    private String name;
    private String mac;
    private String logo;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return "Manufacturer [id=" + id + ", name=" + name + ", mac=" + mac + ", logo=" + logo + "]";
    }
}
