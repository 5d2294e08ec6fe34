/*
 * Holds one company as the server describes it. The JSON constructor reads the scalar fields and
 * keeps several collections twice: as their raw JSON text and as parsed sets or lists. isChanged
 * compares the raw strings and writeToParcel writes them. The parcel constructor, setMapsJson,
 * setPermissionJson and setRolesJson parse them back into collections, so setters that replace
 * only the parsed side leave the two out of step. The value -1 marks unknown numbers and tri-state
 * byte flags, and mergeMissingFromOld fills those, along with null or empty strings and empty
 * collections, from an older instance.
 */
package de.weldetia.zennolin_api.model.company;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.CompanyImageModel;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.company.maps.CustomMap;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;
import de.weldetia.zennolin_api.model.enums.MarketplaceModule;
import de.weldetia.zennolin_api.model.user.Role;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CompanyImageModel by exposing logoUrl as the image URL and the inherited id as the
 * image id. The superclass part is written to and read from parcels before this class's own
 * fields.
 */
public class Company extends ChangeableBaseModel<Company> implements CompanyImageModel {
    /**
     * Tag passed to LogUtils.info whenever a JSON string fails to parse.
     */
    private static final String logTag = Company.class.getSimpleName();
    private String name;
    //region Bilder
    private String logo;
    /**
     * Full logo URL; getImageUrl and getPreviewFile are derived from it, while logo is stored and
     * merged independently.
     */
    private String logoUrl;
    //endregion
    private String provider;
    private String domain;
    private List<String> domains;
    @Nullable
    private CompanyUserCount userCount;
    /**
     * Set to -1 by the JSON constructor when max_users is absent, which mergeMissingFromOld treats
     * as missing; the no-argument constructor leaves it at 0 instead.
     */
    private int maxUsers;
    /**
     * Uses the same -1 convention as maxUsers when quota is absent.
     */
    private long quota;
    @CanBeUnset
    private byte onlinePayment = -1;
    @CanBeUnset
    private byte freemium = -1;
    private CompanySettings settings;
    /**
     * Raw JSON text of the maps array, kept beside maps because isChanged compares and
     * writeToParcel writes this string, not the parsed list.
     */
    private String mapsJson;
    private List<CustomMap> maps;
    /**
     * Raw feature array text; features is derived from it and rebuilt from it when a parcel is
     * read.
     */
    private String featuresJson;
    private HashSet<CompanyFeature> features;
    /**
     * Raw module array text; marketplaceModules is derived from it in the same way as features.
     */
    private String marketplaceModulesJson;
    private HashSet<MarketplaceModule> marketplaceModules;
    @Nullable
    private APIDate created;
    @Nullable
    private APIDate deleted;
    @Nullable
    private CompanyAddress address;
    /**
     * Permission JSON as sent, either an array of strings or an object whose values are collected;
     * permissions holds the parsed strings.
     */
    private String permissionJson;
    private HashSet<String> permissions;
    @Nullable
    private APIDate timeJoined;
    @Nullable
    private APIDate membershipExpiry;
    @Nullable
    private APIDate deactivated;

    /**
     * The JSON constructor defaults this to "[]", but roles there is read separately from the same
     * key, not parsed from this text.
     */
    private String rolesJson;
    @Nullable
    private List<Role> roles;
    /**
     * -1 when the server omitted unread_messages, which mergeMissingFromOld treats as missing.
     */
    private int unreadMessages;

    @CanBeUnset
    private byte protectedState = -1;

    @Keep
    public Company(ServerJsonObject object) {
        // The superclass reads its own fields, including the id, from the same object first.
        super(object);
        name = object.optString("name");
        logo = object.optString("logo");
        logoUrl = object.optString("logo_url");
        provider = object.optString("provider");
        domain = object.optString("domain");
        domains = object.optArrayList("domains", String.class);
        userCount = object.optObject("users", CompanyUserCount.class);
        // Missing limits become -1 so that mergeMissingFromOld can tell them apart from a real 0.
        maxUsers = object.optInt("max_users", -1);
        quota = object.optLong("quota", -1);
        onlinePayment = object.optByte("online_payment");
        freemium = object.optByte("freemium");
        protectedState = object.optByte("protected");
        settings = object.optObject("settings", CompanySettings.class);

        mapsJson = object.optString("maps");
        // Each collection with a raw JSON twin is parsed from the string just read, so both sides
        // agree right after construction.
        maps = parseMaps(mapsJson);
        featuresJson = object.optString("features");
        features = parseFeatures(featuresJson);
        marketplaceModulesJson = object.optString("marketplace_modules");
        marketplaceModules = parseMarketplaceModules(marketplaceModulesJson);

        created = object.optDate("created");
        deleted = object.optDate("deleted");
        address = object.optObject("address", CompanyAddress.class);

        permissionJson = object.optString("permission");
        // parseStringSet accepts both array and object shapes, so either permission format fills
        // this set.
        permissions = parseStringSet(permissionJson);
        timeJoined = object.optDate("time_joined");
        membershipExpiry = object.optDate("membership_expiry");
        deactivated = object.optDate("deactivated");

        rolesJson = object.optString("roles", "[]");
        // Read directly from the "roles" key, so when the key is absent rolesJson is "[]" and
        // roles is whatever optList returns for a missing key.
        roles = object.optList("roles", Role.class);

        unreadMessages = object.optInt("unread_messages", -1);
    }

    public Company() {
    }

    /**
     * Maps each array element's toString through CompanyFeature.findByKey, so string and numeric
     * keys are both handled; the set collapses duplicates, e.g. ["a","a"] gives one entry. Null,
     * empty or malformed text returns an empty set, and the parse failure is logged.
     */
    private HashSet<CompanyFeature> parseFeatures(String featuresJson) {
        HashSet<CompanyFeature> outSet = new HashSet<>();
        if (featuresJson != null && featuresJson.length() > 0) {
            try {
                JSONArray features = new JSONArray(featuresJson);
                for (int i = 0; i < features.length(); i++) {
                    outSet.add(CompanyFeature.findByKey(features.get(i).toString()));
                }
            } catch (JSONException e) {
                LogUtils.info(logTag, "exception: %s", e);
            }
        }
        return outSet;
    }

    /**
     * Builds one CustomMap per array element. Null input gives an empty list, and the text is
     * parsed twice, the first time only to size the list. Any JSONException, whether from parsing
     * or from reading an element, discards the partly filled list, prints the stack trace and
     * returns a new empty list.
     */
    private static List<CustomMap> parseMaps(String mapsJson) {
        if (mapsJson != null) {
            try {
                List<CustomMap>
                        customMaps =
                        new ArrayList<>(new ServerJsonArray(mapsJson).length());

                ServerJsonArray serverJsonArray = new ServerJsonArray(mapsJson);
                for (int i = 0; i < serverJsonArray.length(); i++) {
                    ServerJsonObject jsonObject = serverJsonArray.getJSONObject(i);
                    customMaps.add(new CustomMap(jsonObject));
                }
                return customMaps;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same scheme as parseFeatures, using MarketplaceModule.findByKey; null, empty or malformed
     * input yields an empty set.
     */
    private HashSet<MarketplaceModule> parseMarketplaceModules(@Nullable final String modulesJson) {
        HashSet<MarketplaceModule> marketplaceModules = new HashSet<>();
        if (modulesJson != null && !modulesJson.isEmpty()) {
            try {
                JSONArray modules = new JSONArray(modulesJson);
                for (int i = 0; i < modules.length(); i++) {
                    marketplaceModules.add(MarketplaceModule.findByKey(modules.get(i).toString()));
                }
            } catch (final JSONException e) {
                LogUtils.info(logTag, "exception: %s", e);
            }
        }
        return marketplaceModules;
    }

    /**
     * Fallback for object-shaped permissions: it collects the values, not the keys, so
     * {"x":"read","y":"read"} yields just {"read"}. Invalid object text gives an empty set; a
     * value that fails to read stops the loop and returns what was gathered so far.
     */
    private static HashSet<String> parseStringSetFromObject(String permissionJson) {
        HashSet<String> permissions = new HashSet<>();
        try {
            JSONObject object = new JSONObject(permissionJson);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                permissions.add(object.getString(key));
            }
        } catch (JSONException e) {
            LogUtils.info(logTag, "exception: %s", e);
        }
        return permissions;
    }

    /**
     * Null or empty input gives an empty set. ["read","write"] gives {read, write}. Text that is
     * not an array, e.g. {"a":"read"}, throws and is handed to parseStringSetFromObject, giving
     * {read}. Text that is neither an array nor an object ends as an empty set, logged there.
     */
    private static HashSet<String> parseStringSet(String permissionJson) {
        HashSet<String> permissions = new HashSet<>();
        if (permissionJson != null && !permissionJson.isEmpty()) {
            try {
                JSONArray permissionsArr = new JSONArray(permissionJson);
                for (int i = 0; i < permissionsArr.length(); i++) {
                    permissions.add(permissionsArr.get(i).toString());
                }
            } catch (JSONException e) {
                // kein Array: permissions als Objekt auslesen
                return parseStringSetFromObject(permissionJson);
            }
        }
        return permissions;
    }

    /**
     * Used in this class only by setRolesJson. It fills an empty list through
     * ServerJsonArray.toList, and on malformed JSON logs the failure and returns an empty list.
     */
    @Nonnull
    private static ArrayList<Role> parseRoles(String json) {
        try {
            ArrayList<Role> roles = new ArrayList<>(0);
            ServerJsonArray serverJsonArray = new ServerJsonArray(json);
            return serverJsonArray.toList(roles, Role.class);
        } catch (JSONException e) {
            LogUtils.info(logTag, "exception: %s", e);
            return new ArrayList<>(0);
        }
    }

    @Override
    public boolean isChanged(@NonNull Company other) {
        if (!getId().equals(other.getId())) return false;

        if (!Objects.equals(name, other.name))
            return true;
        if (!Objects.equals(logo, other.logo))
            return true;
        if (!Objects.equals(logoUrl, other.logoUrl))
            return true;
        if (!Objects.equals(provider, other.provider))
            return true;
        if (!Objects.equals(domain, other.domain))
            return true;
        if (!Objects.equals(domains, other.domains))
            return true;
        // Null on both sides counts as equal; null on exactly one side counts as a change.
        if (userCount != null && other.userCount != null) {
            if (!userCount.equals(other.userCount))
                return true;
        } else if (userCount != null || other.userCount != null)
            return true;
        if (maxUsers != other.maxUsers)
            return true;
        if (quota != other.quota)
            return true;
        if (onlinePayment != other.onlinePayment)
            return true;
        if (freemium != other.freemium)
            return true;
        if (protectedState != other.protectedState)
            return true;
        // Settings differ if exactly one side is null, or if both exist and
        // CompanySettings.isChanged reports a difference.
        if (settings == null ? other.settings != null
                : other.settings == null || settings.isChanged(other.settings))
            return true;
        if (!Objects.equals(mapsJson, other.mapsJson))
            return true;
        if (!Objects.equals(featuresJson, other.featuresJson))
            return true;
        if (!Objects.equals(marketplaceModulesJson, other.marketplaceModulesJson))
            return true;
        if (!Objects.equals(created, other.created))
            return true;
        if (!Objects.equals(deleted, other.deleted))
            return true;
        if (!Objects.equals(address, other.address))
            return true;
        if (!Objects.equals(permissionJson, other.permissionJson))
            return true;
        if (!Objects.equals(timeJoined, other.timeJoined))
            return true;
        if (!Objects.equals(membershipExpiry, other.membershipExpiry))
            return true;
        if (!Objects.equals(rolesJson, other.rolesJson))
            return true;
        //noinspection RedundantIfStatement
        if (!Objects.equals(deactivated, other.deactivated))
            return true;

        return false;
    }

    /**
     * Only 1 counts as enabled; both 0 and the unset -1 give false.
     */
    public boolean isOnlinePayment() {
        return onlinePayment == 1;
    }

    public boolean isFreemium() {
        return freemium == 1;
    }

    public byte getProtectedState() {
        return protectedState;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    @Nullable
    public String getImageUrl() {
        return getLogoUrl();
    }

    @Override
    public long getImageId() {
        // The id object from getId is unboxed to the primitive long result.
        return getId();
    }

    /**
     * Uses the part of logoUrl after its last slash as the file name inside a "previews" folder of
     * the app's files directory; e.g. "img/co/logo.png" gives previews/logo.png. A URL without a
     * slash is used whole, because lastIndexOf returns -1 and +1 makes it 0. This needs a non-null
     * logoUrl and does not create the folder.
     */
    public File getPreviewFile(final Context context) {
        String name = getLogoUrl().substring(getLogoUrl().lastIndexOf("/") + 1);
        File preview = new File(context.getFilesDir(), "previews");
        return new File(preview, name);
    }

    public long getQuota() {
        return quota;
    }

    public String getProvider() {
        return provider;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getDomains() {
        return domains;
    }

    public byte getFreemium() {
        return freemium;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    @Nullable
    public CompanyUserCount getUserCount() {
        return userCount;
    }

    public long getActiveUserCount() {
        // -1 means no counts are known, the same value the setters below use for an unknown side.
        return this.userCount != null ? this.userCount.getActiveCount() : -1;
    }

    public long getInactiveUserCount() {
        return this.userCount != null ? this.userCount.getInactiveCount() : -1;
    }

    /**
     * Changes an existing counts object in place, so copies made by copy(), which share it, see
     * the change too. Otherwise it creates new counts with the inactive side left at -1.
     */
    public void setActiveUserCount(long value) {
        if (this.userCount != null)
            this.userCount.setActiveCount(value);
        else
            this.userCount = new CompanyUserCount(value, -1);
    }

    /**
     * Mirror of setActiveUserCount: the active side is -1 when the counts object has to be
     * created.
     */
    public void setInactiveUserCount(long value) {
        if (this.userCount != null)
            this.userCount.setInactiveCount(value);
        else
            this.userCount = new CompanyUserCount(-1, value);

    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public String getName() {
        return name;
    }

    public byte getOnlinePayment() {
        return onlinePayment;
    }

    public CompanySettings getSettings() {
        return settings;
    }

    public String getMapsJson() {
        return mapsJson;
    }

    /**
     * Alle {@link CustomMap} dieser {@link Company}, wenn vorhanden
     *
     * @return {@link List<CustomMap>}. <strong>Garantiert nicht null</strong>
     */
    @Nonnull
    public List<CustomMap> getMaps() {
        // A null list yields a fresh empty list on each call, so adding to that result stores
        // nothing; a stored list is returned itself, and edits to it persist.
        return maps == null ? new ArrayList<>() : maps;
    }

    /**
     * Sofern bekannt die Liste der {@link Role} die diese Company besitzt
     *
     * @return {@link List<Role>} mit den bekannten {@link Role}. <strong>Garantiert nicht
     * null</strong>
     */
    @Nonnull
    public List<Role> getRoles() {
        // Same behaviour as getMaps: a fresh empty list when roles is null, otherwise the stored
        // list itself.
        return this.roles == null ? new ArrayList<>() : this.roles;
    }

    public HashSet<MarketplaceModule> getMarketplaceModules() {
        return marketplaceModules;
    }

    @Nullable
    public APIDate getCreated() {
        return created;
    }

    @Nullable
    public APIDate getDeleted() {
        return deleted;
    }

    @Nullable
    public CompanyAddress getAddress() {
        return address;
    }

    public String getPermissionJson() {
        return permissionJson;
    }

    @Nullable
    public HashSet<String> getPermissions() {
        // Filled by the JSON and parcel constructors and by setPermissionJson, but the no-argument
        // constructor leaves it null and setPermissions may store null.
        return permissions;
    }

    @Nullable
    public APIDate getTimeJoined() {
        return timeJoined;
    }

    @Nullable
    public APIDate getMembershipExpiry() {
        return membershipExpiry;
    }

    @Nullable
    public APIDate getDeactivated() {
        return deactivated;
    }

    public String getRolesJson() {
        return rolesJson;
    }

    public HashSet<CompanyFeature> getFeatures() {
        return features;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlinePayment(byte onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        // Writes only 0 or 1; the byte overload is the only way back to the unset -1.
        this.onlinePayment = (byte) (onlinePayment ? 1 : 0);
    }

    public void setSettings(CompanySettings settings) {
        this.settings = settings;
    }

    public void setMapsJson(String mapsJson) {
        // Sets the raw JSON and reparses it, so both sides stay in step for isChanged and for
        // parcels.
        this.mapsJson = mapsJson;
        this.maps = parseMaps(mapsJson);
    }

    public void setMaps(@Nullable List<CustomMap> maps) {
        // Replaces only the parsed list; mapsJson, which isChanged and writeToParcel use, keeps
        // its old value.
        this.maps = maps;
    }

    public void setRoles(@Nullable List<Role> roles) {
        // roles is written to parcels as a list and so survives one, but isChanged still compares
        // rolesJson only.
        this.roles = roles;
    }

    public void setMarketplaceModules(HashSet<MarketplaceModule> marketplaceModules) {
        // Not written to parcels; the parcel constructor rebuilds modules from
        // marketplaceModulesJson, so a set stored only here is lost.
        this.marketplaceModules = marketplaceModules;
    }

    public void setCreated(@Nullable APIDate created) {
        this.created = created;
    }

    public void setDeleted(@Nullable APIDate deleted) {
        this.deleted = deleted;
    }

    public void setAddress(CompanyAddress address) {
        this.address = address;
    }

    public void setPermissionJson(String permissionJson) {
        // Same pairing as setMapsJson, accepting array or object form through parseStringSet.
        this.permissionJson = permissionJson;
        this.permissions = parseStringSet(permissionJson);
    }

    public void setPermissions(HashSet<String> permissions) {
        // Changes only the parsed set; parcels and isChanged use permissionJson.
        this.permissions = permissions;
    }

    public void setTimeJoined(APIDate timeJoined) {
        this.timeJoined = timeJoined;
    }

    public void setTimeJoined(Date timeJoined) {
        // Converts through APIDate.fromDate before storing.
        this.timeJoined = APIDate.fromDate(timeJoined);
    }

    @Deprecated
    public void setMembershipExpiry(@Nullable Date membershipExpiry) {
        this.membershipExpiry = APIDate.fromDate(membershipExpiry);
    }

    public void setMembershipExpiry(@Nullable APIDate membershipExpiry) {
        this.membershipExpiry = membershipExpiry;
    }

    @Deprecated
    public void setDeactivated(@Nullable Date deactivated) {
        this.deactivated = APIDate.fromDate(deactivated);
    }

    public void setDeactivated(@Nullable APIDate deactivated) {
        this.deactivated = deactivated;
    }

    public void setRolesJson(String rolesJson) {
        this.rolesJson = rolesJson;
        // Reparses with parseRoles, so malformed text leaves an empty role list rather than the
        // previous one.
        this.roles = parseRoles(rolesJson);
    }

    public void setFeatures(HashSet<CompanyFeature> features) {
        // Not parceled; after a parcel round trip features is rebuilt from featuresJson.
        this.features = features;
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setFreemium(byte freemium) {
        this.freemium = freemium;
    }

    public void setProtectedState(byte protectedState) {
        this.protectedState = protectedState;
    }

    public void setFreemium(boolean freemium) {
        this.freemium = (byte) (freemium ? 1 : 0);
    }

    public void setUserCount(@Nullable CompanyUserCount userCount) {
        this.userCount = userCount;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }


    @Override
    public Company copy() {
        // Shallow copy: the copy constructor copies references, so lists, sets, userCount,
        // settings and address are shared with the original.
        return new Company(this);
    }

    @Override
    public void mergeMissingFromOld(@NonNull Company old) {
        if (this.name == null || this.name.isEmpty())
            this.name = old.name;
        if (this.logo == null || this.logo.isEmpty())
            this.logo = old.logo;
        if (this.logoUrl == null || this.logoUrl.isEmpty())
            this.logoUrl = old.logoUrl;
        if (this.provider == null || this.provider.isEmpty())
            this.provider = old.provider;
        if (this.domain == null || this.domain.isEmpty())
            this.domain = old.domain;
        if (this.domains == null)
            this.domains = old.domains;
        if (this.userCount == null)
            this.userCount = old.userCount;
        if (this.maxUsers == -1)
            this.maxUsers = old.maxUsers;
        if (this.quota == -1)
            this.quota = old.quota;
        if (this.onlinePayment == -1)
            this.onlinePayment = old.onlinePayment;
        if (this.freemium == -1)
            this.freemium = old.freemium;
        if (this.protectedState == -1)
            this.protectedState = old.protectedState;
        if (this.settings == null)
            this.settings = old.settings;
        // Each JSON string and its parsed collection are tested on their own: a new mapsJson of
        // "[]" is kept because it is not empty, while its empty parsed list is replaced by
        // old.maps.
        if (this.mapsJson == null || this.mapsJson.isEmpty())
            this.mapsJson = old.mapsJson;
        if (this.maps == null || this.maps.isEmpty())
            this.maps = old.maps;
        if (this.featuresJson == null || this.featuresJson.isEmpty())
            this.featuresJson = old.featuresJson;
        if (this.features == null || this.features.isEmpty())
            this.features = old.features;
        if (this.marketplaceModulesJson == null || this.marketplaceModulesJson.isEmpty())
            this.marketplaceModulesJson = old.marketplaceModulesJson;
        if (this.marketplaceModules == null || this.marketplaceModules.isEmpty())
            this.marketplaceModules = old.marketplaceModules;
        if (this.created == null)
            this.created = old.created;
        if (this.deleted == null)
            this.deleted = old.deleted;
        if (this.address == null)
            this.address = old.address;
        if (this.permissionJson == null || this.permissionJson.isEmpty())
            this.permissionJson = old.permissionJson;
        if (this.permissions == null || this.permissions.isEmpty())
            this.permissions = old.permissions;
        if (this.timeJoined == null)
            this.timeJoined = old.timeJoined;
        if (this.membershipExpiry == null)
            this.membershipExpiry = old.membershipExpiry;
        if (this.deactivated == null)
            this.deactivated = old.deactivated;
        if (this.rolesJson == null || this.rolesJson.isEmpty())
            this.rolesJson = old.rolesJson;
        if (this.roles == null || this.roles.isEmpty())
            this.roles = old.roles;
        if (this.unreadMessages == -1)
            this.unreadMessages = old.unreadMessages;
    }

    protected Company(Company company) {
        // Reference copy of every field, used by copy(); a field added to the class must also be
        // listed here or copies will not carry it.
        super(company);
        this.name = company.name;
        this.logo = company.logo;
        this.logoUrl = company.logoUrl;
        this.provider = company.provider;
        this.domain = company.domain;
        this.domains = company.domains;
        this.userCount = company.userCount;
        this.maxUsers = company.maxUsers;
        this.quota = company.quota;
        this.onlinePayment = company.onlinePayment;
        this.freemium = company.freemium;
        this.protectedState = company.protectedState;
        this.settings = company.settings;
        this.mapsJson = company.mapsJson;
        this.maps = company.maps;
        this.featuresJson = company.featuresJson;
        this.features = company.features;
        this.marketplaceModulesJson = company.marketplaceModulesJson;
        this.marketplaceModules = company.marketplaceModules;
        this.created = company.created;
        this.deleted = company.deleted;
        this.address = company.address;
        this.permissionJson = company.permissionJson;
        this.permissions = company.permissions;
        this.timeJoined = company.timeJoined;
        this.membershipExpiry = company.membershipExpiry;
        this.deactivated = company.deactivated;
        this.rolesJson = company.rolesJson;
        this.roles = company.roles;
        this.unreadMessages = company.unreadMessages;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Company.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Company other = (Company) obj;
        return this.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, which matches equals; e.g. id 5 gives 71*7+5 = 502. intValue
        // narrows the id, so ids that differ only beyond its range share a hash, and equals still
        // tells them apart.
        int hash = 7;
        hash = 71 * hash + this.getId().intValue();
        return hash;
    }

    //region Parcelable

    protected Company(Parcel in) {
        // The superclass part comes first, and the fields that follow must be read in exactly the
        // order writeToParcel writes them. A change to one side needs the same change on the
        // other.
        super(in);
        this.name = in.readString();
        this.logo = in.readString();
        this.logoUrl = in.readString();
        this.provider = in.readString();
        this.domain = in.readString();
        this.domains = ParcelUtils.readList(new ArrayList<>(),
                                               String.class.getClassLoader(), in);
        this.userCount = in.readParcelable(CompanyUserCount.class.getClassLoader());
        this.maxUsers = in.readInt();
        this.quota = in.readLong();
        this.onlinePayment = in.readByte();
        this.freemium = in.readByte();
        this.protectedState = in.readByte();
        // settings travels as a Serializable, unlike the other nested objects, which are
        // Parcelable.
        this.settings = (CompanySettings) in.readSerializable();
        this.mapsJson = in.readString();
        // Only mapsJson was written, so the parsed maps, and likewise features, modules and
        // permissions below, are rebuilt from their strings.
        maps = parseMaps(mapsJson);

        this.featuresJson = in.readString();
        this.features = parseFeatures(featuresJson);

        this.marketplaceModulesJson = in.readString();
        this.marketplaceModules = parseMarketplaceModules(marketplaceModulesJson);

        this.created = in.readParcelable(APIDate.class.getClassLoader());
        this.deleted = in.readParcelable(APIDate.class.getClassLoader());
        this.address = in.readParcelable(CompanyAddress.class.getClassLoader());
        this.permissionJson = in.readString();
        this.permissions = parseStringSet(permissionJson);
        this.timeJoined = in.readParcelable(APIDate.class.getClassLoader());
        membershipExpiry = in.readParcelable(APIDate.class.getClassLoader());
        deactivated = in.readParcelable(APIDate.class.getClassLoader());

        this.rolesJson = in.readString();
        // Roles were written as objects with Parcel.writeList, not rebuilt from rolesJson, so the
        // two can differ after a round trip if setRoles was used.
        this.roles = ParcelUtils.readList(new ArrayList<>(), Role.class.getClassLoader(), in);
        this.unreadMessages = in.readInt();

    }

    /**
     * Creator that Android uses to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.logoUrl);
        dest.writeString(this.provider);
        dest.writeString(this.domain);
        ParcelUtils.writeList(this.domains, dest);
        dest.writeParcelable(this.userCount, flags);
        dest.writeInt(this.maxUsers);
        dest.writeLong(this.quota);
        dest.writeByte(this.onlinePayment);
        dest.writeByte(this.freemium);
        dest.writeByte(this.protectedState);
        dest.writeSerializable(this.settings);
        dest.writeString(this.mapsJson);
        dest.writeString(this.featuresJson);
        dest.writeString(this.marketplaceModulesJson);
        dest.writeParcelable(created, flags);
        dest.writeParcelable(deleted, flags);
        dest.writeParcelable(address, flags);
        dest.writeString(permissionJson);
        dest.writeParcelable(timeJoined, flags);
        dest.writeParcelable(membershipExpiry, flags);
        dest.writeParcelable(deactivated, flags);
        dest.writeString(rolesJson);
        // Read back by ParcelUtils.readList with the Role class loader in the Parcel constructor.
        dest.writeList(roles);
        dest.writeInt(unreadMessages);
    }
    //endregion
}
