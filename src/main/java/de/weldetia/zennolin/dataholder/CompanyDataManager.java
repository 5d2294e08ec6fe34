package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.repository_room.cache.LRUCache;
import de.weldetia.zennolin.room.encrypted.entities.FullCompany;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.params.company.CompanyIdData;
import de.zennolin.messenger.core.data.repository.CompanyRepository;
import de.zennolin.messenger.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class controls the administration of companies.
 * It holds them in a cache, uses a thread to modify the local data, keeps track of the
 * persistent saved data in the appropriate database and signals other classes of important
 * events concerning the companies.
 */

@SuppressLint ("UseSparseArrays")
public enum CompanyDataManager implements CompanyRepository
{
    // This is the single instance, so the constructor and its executor setup run once.
    INSTANCE;

    // This shared empty list is passed as the added and removed collections of every
    // single-company event, so receivers must not modify it.
    public final static List<FullCompany> emtpyList = new ArrayList<>(0);

    private final static String TAG = CompanyDataManager.class.getSimpleName();

    private ExecutorService dataExecutor;

    // Set when a request starts. It is reset on error, at the end of processCompany, and by clear.
    // While it is set, the update methods return early.
    public boolean isUpdating = false;

    public void updateCompanies(DataHolder.CallSource callSource) {
        // A call made during a running update is dropped without any notice.
        if (isUpdating) {
            return;
        }
        isUpdating = true;

        ConnectionUtils.getInstance().getCompanyConnection().getCompanies(
                companies -> {
                    de.weldetia.zennolin.companies.CompanyRepository.storeCompanies(companies);
                    isUpdating = false;
                },
                throwable -> {
                    isUpdating = false;
                }
        );
    }

    public void updateCompanies(DataHolder.CallSource callSource, OnCompaniesUpdatedCallback companiesUpdatedCallback) {
        if (isUpdating) {
            // While busy, the callback gets null at once, so callers must read null as "no data",
            // not as an empty list.
            companiesUpdatedCallback.onCompaniesUpdated(null);
            return;
        }
        isUpdating = true;

        ConnectionUtils.getInstance().getCompanyConnection().getCompanies(companies -> {
                    ArrayList<FullCompany> companyList = new ArrayList<>(companies.size());
                    fillToRoom(companyList, companies);

                    // The callback receives the converted list before the companies are stored.
                    companiesUpdatedCallback.onCompaniesUpdated(companyList);

                    de.weldetia.zennolin.companies.CompanyRepository.storeCompanies(companies);
                    isUpdating = false;
                },
                e -> {
                    companiesUpdatedCallback.onCompaniesUpdated(null);
                    isUpdating = false;
                });
    }

    private void fillToRoom(Collection<FullCompany> mergedCompanies, Collection<Company> companies) {
        for (Company company : companies) {
            mergedCompanies.add(FullCompany.fromCompany(company));
        }
    }

    /**
     * Singleton constructor of the Enum. Sets up the data executor.
     */
    CompanyDataManager()
    {
        initDataExecutor();
    }

    @NonNull
    private LRUCache<Long, FullCompany> getCache() {
        return de.weldetia.zennolin.companies.CompanyRepository.getCache();
    }

    private static AsyncLifecycleEventBus eventBus;

    public static synchronized AsyncLifecycleEventBus getEventBus() {
        // The bus is created lazily, only once, under the class lock. Its cached pool delivers
        // events on named threads.
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(
                    new ThreadFactoryBuilder().setNameFormat(TAG + "-event-thread-%d").build())
            );
        }
        return eventBus;
    }

    private void initDataExecutor() {
        // A single thread runs processCompany tasks one at a time, in the order they were
        // submitted.
        dataExecutor = Executors.newSingleThreadExecutor(
                new ThreadFactoryBuilder().setNameFormat(TAG + "-data-thread-%d").build());
    }

    private void insertOrUpdateCompaniesToDB(Collection<FullCompany> companies) {
        de.weldetia.zennolin.companies.CompanyRepository.insertOrUpdate(companies);
    }

    /**
     * Helper method to feed the cache.
     *
     * @param company - the Company to put.
     */
    private void putItem(FullCompany company) {
        getCache().put(company.getId(), company);
    }

    private void removeCompaniesFromDB(Set<Long> companyIDs) {
        de.weldetia.zennolin.companies.CompanyRepository.deleteCompanies(companyIDs);
    }

    public void clear(long timeoutInMs) {
        ExecutorService executor = dataExecutor;
        // A new executor is installed before the old one is shut down, so tasks submitted from
        // here on go to the new one. The old one gets up to timeoutInMs to finish.
        initDataExecutor();
        isUpdating = false;
        ExecutorUtils.shutdown(executor, timeoutInMs);
        // The cache is cleared after the shutdown wait, so entries put by old tasks that finish
        // during the wait are dropped as well.
        getCache().clear();
    }

    /**
     * Converts cache into a ArrayList, that contains the local saved Companies.
     *
     * @return the local saved ArrayList with the Companies.
     */
    @NonNull
    public ArrayList<Company> getApiCompaniesArray() {
        ArrayList<Company> companies = new ArrayList<>();

        for (FullCompany company : getCache().values()) {
            companies.add(company.toCompany());
        }

        return companies;
    }

    /**
     * Returns the company with the specified ID from the cache.
     *
     * @param companyID - the ID of the Company to find.
     * @return the company with ID='companyID'.
     */
    @Nullable
    public Company getApiCompany(long companyID) {
        FullCompany company = getCache().get(companyID);
        return company != null ? company.toCompany() : null;
    }

    /**
     * Converts cache into a ArrayList, that contains the local saved Companies.
     *
     * @return the local saved ArrayList with the Companies.
     */
    @NonNull
    public ArrayList<FullCompany> getCompaniesArray() {
        return new ArrayList<>(getCache().values());
    }

    /**
     * Returns the company with the specified ID from the cache.
     *
     * @param companyID - the ID of the Company to find.
     * @return the company with ID='companyID'.
     */
    @Nullable
    public FullCompany getCompany(long companyID) {
        return getCache().get(companyID);
    }

    /**
     * Retrieves the Company with the smallest ID.
     * This is a Company from the cache, or, if the cache is empty, one loaded online.
     *
     * @param companyReadyCallback - the callback of the request that gives the Company back.
     */
    public void getCompanyWithSmallestID(@NonNull OnCompanyReadyCallback companyReadyCallback) {
        // Collections.min throws on an empty collection, so the cache must be checked first.
        if (!getCache().isEmpty()) {
            Long min = Collections.min(getCache().keys());
            companyReadyCallback.onCompanyReady(getCompany(min));
        } else {
            // With an empty cache the company is fetched online. A null list (busy or failed)
            // makes the callback receive null.
            updateCompanies(DataHolder.CallSource.BACKGROUND, companiesArray -> {
                companyReadyCallback.onCompanyReady(
                        companiesArray == null || companiesArray.isEmpty() ? null :
                                Collections.min(companiesArray, Comparator.comparingLong(FullCompany::getId))
                );
            });
        }
    }

    @Override
    public @Nullable Company getCurrentCompany() {
        // Returns null when the configured company id is not in the cache.
        FullCompany company = getCompany(Settings.getInstance().getCompanySettings().getActiveCompanyId());
        return company != null ? company.toCompany() : null;
    }

    /**
     * Compares the given Company with the local Company on the data executor.
     * If there is no local Company or both differ, the Company is put into the cache,
     * the DB is updated and a broadcast is sent.
     *
     * @param company - the Company to check and compare.
     */
    public void processCompany(Company company) {
        dataExecutor.execute(() -> {
            // A status of 1 means the entry was put and is then broadcast and saved. A status of 0
            // leaves the cache, the database and listeners untouched.
            int companyUpdateStatus = 1;

            FullCompany companyRoom = FullCompany.fromCompany(company);
            FullCompany oldCompany = getCompany(companyRoom.getId());

            // Only a new id, or data differing from the cached entry, is put. An entry with equal
            // data keeps the old cached value.
            if (oldCompany == null || !oldCompany.equals(companyRoom)) { // No previous entry, or new data differs from the old entry.
                putItem(companyRoom);
            } else { // Data equals the old entry.
                companyUpdateStatus = 0;
            }

            // if old exist and new one has different logo url clear old logo from filesystem
            if (oldCompany != null
                    && !oldCompany.getEntity().getLogoUrl().equalsIgnoreCase(companyRoom.getEntity().getLogoUrl())) {
                // clear old logo
                ImageFileUtils.deleteLogo(oldCompany.getEntity());
            }

            // Reset before the early return, so both outcomes end the update and send the
            // update-ended event.
            isUpdating = false;

            signaliseCompanyUpdateEnded();

            if (companyUpdateStatus == 0) {
                return;
            }

            Set<FullCompany> compSet = new HashSet<>(1);
            compSet.add(companyRoom);

            // The company is reported only as updated; the added and removed collections are
            // empty.
            signaliseCompaniesUpdated(emtpyList, compSet, emtpyList);

            insertOrUpdateCompaniesToDB(compSet);

            // Permissions are replaced only for the company currently in settings, and only when
            // the new data carries them.
            if (Settings.getInstance().getCompanySettings().getActiveCompanyId() == companyRoom.getId() &&
                    company.getPermissions() != null) {
                Settings.getInstance().getPermissionSettings().setPermissions(companyRoom.getId(), company.getPermissions());
                PermissionManager.getInstance().onCompanyUpdated(companyRoom);
            }
        });
    }

    /**
     * Helper method to remove a Company from the database.
     *
     * @param companyID - the ID of the Company to remove.
     */
    public void removeCompanyLocal(long companyID) {
        // Only the database row is deleted; the cache keeps the entry.
        Set<Long> compSet = new HashSet<>();
        compSet.add(companyID);

        removeCompaniesFromDB(compSet);
    }

    /**
     * Helper method to generate the Companies update broadcast event.
     *
     * @param addedCompanies   - the Companies that were added to the cache.
     * @param updatedCompanies - the Companies that were updated.
     * @param removedCompanies - the Companies that were removed from the cache.
     */
    public void signaliseCompaniesUpdated(Collection<FullCompany> addedCompanies,
                                          Collection<FullCompany> updatedCompanies,
                                          Collection<FullCompany> removedCompanies) {
        getEventBus().post(new CompaniesUpdatedEvent(addedCompanies, updatedCompanies, removedCompanies));
    }

    /**
     * Helper method to generate the Companies update ended broadcast event.
     */
    public void signaliseCompanyUpdateEnded() {
        getEventBus().post(new CompanyUpdateEnded());
    }

    public void updateCompany(long company_id, DataHolder.CallSource callSource) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;

        // On error the flag is reset here. On success processCompany resets it on the data thread.
        ConnectionUtils.getInstance().getCompanyConnection().getCompany(
                new CompanyIdData(company_id),
                this::processCompany,
                e -> isUpdating = false
        );
    }

    public interface OnCompaniesUpdatedCallback {
        void onCompaniesUpdated(@Nullable List<FullCompany> companies);
    }

    public interface OnCompanyReadyCallback {
        void onCompanyReady(FullCompany company);
    }

    /**
     * BroadCastEvent holder. It contains the information receivers need.
     */
    public static class CompaniesUpdatedEvent {
        Collection<FullCompany> addedCompanies;
        Collection<FullCompany> updatedCompanies;
        Collection<FullCompany> removedCompanies;

        private CompaniesUpdatedEvent(Collection<FullCompany> addedCompanies,
                                      Collection<FullCompany> updatedCompanies,
                                      Collection<FullCompany> removedCompanies) {
            this.addedCompanies = addedCompanies;
            this.updatedCompanies = updatedCompanies;
            this.removedCompanies = removedCompanies;
        }

        public Collection<FullCompany> getAddedCompanies() {
            return addedCompanies;
        }

        public Collection<FullCompany> getRemovedCompanies() {
            return removedCompanies;
        }

        public Collection<FullCompany> getUpdatedCompanies() {
            return updatedCompanies;
        }
    }

    /**
     * BroadCastEvent holder. It contains the information receivers need.
     */
    public static class CompanyUpdateEnded {

        private CompanyUpdateEnded() {
        }
    }
}
