/*
 * Describes one region as an id, a name and two server addresses, one for login and one as the
 * general base URL. All fields stay mutable through setters after construction.
 */
package kz.dalvedex.authlib.Login.model;

/**
 * @brief Данные по региону ПАЦ
 */
public class RegionData {

    //ИД
    private int regionId;

    //Название
    private String regionName;

    //Базовый URL
    private String baseUrl;

    //Базовый URL для Login
    private String loginBaseUrl;

    public String getLoginBaseUrl() {
        return loginBaseUrl;
    }

    public void setLoginBaseUrl(String loginBaseUrl) {
        this.loginBaseUrl = loginBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The short constructor leaves both URLs null until setLoginBaseUrl and setBaseUrl are called.
     */
    public RegionData(int regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    /**
     * Mind the argument order: the login URL comes before the general base URL.
     */
    public RegionData(int regionId, String regionName, String loginBaseUrl, String baseUrl) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.loginBaseUrl = loginBaseUrl;
        this.baseUrl = baseUrl;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

}
