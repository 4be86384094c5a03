/*
 * Downloads the logged-in user's complaints changed since the last update stamp and writes each
 * one locally. Before each claim it stores the records the claim refers to: hospital and
 * department, category, subject and region. Each of these, and the claim itself, follows one
 * pattern: look up by ID, insert when absent, otherwise update with the downloaded copy. Progress
 * advances once per claim, after all of its writes.
 */
package sa.gov.brivetra.cv.migration.elements;

import android.content.Context;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Category;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.Hospital;
import sa.gov.brivetra.cv.dal.HospitalDepartment;
import sa.gov.brivetra.cv.dal.Region;
import sa.gov.brivetra.cv.dal.Subject;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.model.CategoryInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;
import sa.gov.brivetra.cv.model.HospitalInfo;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.services.WebService;

public class ClaimElement extends MigrationElement {
    public ClaimElement(Context context, MigrationHandler migrationHandler) throws ParseException {
        super(migrationHandler);

        _Context = context;

        // The precomputed claim total gates the whole sync; zero means no web call is made.
        _TotalCounts = migrationHandler.getMigrationItemsCount().getClaimItemsCount();
        setMigrationElementType(MigrationElementTypes.Claim);
    }

    Context _Context;

    @Override
    public void sync() throws Exception {
        if (UserManager.getInstance().isLogged() && _TotalCounts > 0) {
            _MigrationHandler.setMigrationElement(this);
            _MigrationHandler.updateExecute(getMigrationHandler());

            List<ClaimInfo> items = WebService.getInstance().ComplaintGetAllByUserNameAndLastUpdateDate(Helper.getCurrentUserName(), _LastUpdateDate);

            for (ClaimInfo item : items) {
                // The hospital carried in the complaint is used only for its IDs; the full
                // hospital record is fetched fresh from the service by hospital ID and department
                // ID.
                if (item.getHospital() != null) {
                    HospitalInfo _WebServiceHospital = WebService.getInstance().HospitalGetByIDAndDirectorateID(
                            item.getHospital().getHospitalID(), item.getHospital().getHospitalDepartment().getHospitalDepartmentID()
                    );

                    HospitalDepartmentInfo _HospitalDepartment = null;
                    // The hospital and its department are only fetched and stored when the hospital
                    // lookup returned something; a department the service does not return is not
                    // written.
                    if (_WebServiceHospital != null) {
                        // The department is fetched by the ID found on the fetched hospital, not
                        // on the complaint's copy.
                        _HospitalDepartment = WebService.getInstance().HospitalDepartmentGetByID(_WebServiceHospital.getHospitalDepartment().getHospitalDepartmentID());

                        HospitalInfo _Hospital = Hospital.getInstance(_Context).getByHospitalID(_WebServiceHospital.getHospitalID());

                        // A new hospital has its department inserted first; for an existing
                        // hospital, both records are updated instead.
                        if (_Hospital == null) {
                            if (_HospitalDepartment != null)
                                HospitalDepartment.getInstance(_Context).insert(_HospitalDepartment);
                            Hospital.getInstance(_Context).insert(_WebServiceHospital);
                        } else {
                            if (_HospitalDepartment != null)
                                HospitalDepartment.getInstance(_Context).updateByHospitalDepartmentID(_HospitalDepartment);
                            Hospital.getInstance(_Context).updateByHospitalID(_WebServiceHospital);
                        }
                    }

                }

                // Category is optional and is written only when the complaint carries one, while
                // subject and region below are written for every claim.
                if (item.getCategory() != null) {
                    CategoryInfo _Category = Category.getInstance(_Context).getByCategoryID(item.getCategory().getCategoryID());

                    if (_Category == null) {
                        Category.getInstance(_Context).insert(item.getCategory());
                    } else {
                        Category.getInstance(_Context).updateByCategoryID(item.getCategory());
                    }
                }

                SubjectInfo _Subject = Subject.getInstance(_Context).getBySubjectID(item.getSubject().getSubjectID());

                if (_Subject == null) {
                    Subject.getInstance(_Context).insert(item.getSubject());
                } else {
                    Subject.getInstance(_Context).updateBySubjectID(item.getSubject());
                }

                RegionInfo _Region = Region.getInstance(_Context).getByRegionID(item.getRegion().getRegionID());

                if (_Region == null) {
                    Region.getInstance(_Context).insert(item.getRegion());
                } else {
                    Region.getInstance(_Context).updateByRegionID(item.getRegion());
                }

                ClaimInfo _Claim = Claim.getInstance(_Context).getByClaimID(item.getClaimID());

                // Every downloaded claim is stored as unread, so a claim that changed on the
                // server shows as unread again even if it was read before.
                item.setIsRead(false);

                if (_Claim == null){
                    Claim.getInstance(_Context).insert(item);
                }
                else{
                    // For a claim already stored, the created time it was stored with is kept.
                    item.setCreatedDateTime(_Claim.getCreatedDateTime());

                    // The update passes the whole downloaded claim, which now carries the kept
                    // created time and the unread flag.
                    Claim.getInstance(_Context).updateByClaimID(item);
                }

                // The index advances only after the claim and its references are written, so an
                // exception from any write leaves the counter on the previous claim.
                increaseIndex();

                _MigrationHandler.updateExecute(getMigrationHandler());
            }
        }

    }
}
