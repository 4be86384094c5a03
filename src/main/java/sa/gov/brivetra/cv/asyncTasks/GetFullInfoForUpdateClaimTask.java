/*
 * Loads everything needed to edit an existing claim and stores each list on the handler, on a
 * background thread. It fetches parent subjects, the subjects under the claim's parent subject,
 * regions, the claim's attachments and the categories for its subject. When the claim has a
 * hospital, it also fetches hospital departments and the hospitals of that hospital's department.
 * The claim sits on the handler from construction onward and every step reads it from there. Both
 * callbacks receive null, so callers read the loaded lists from the handler.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.GetFullInfoForUpdateClaimHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class GetFullInfoForUpdateClaimTask extends AsyncTask<Void, Void, Void> {

    private GetFullInfoForUpdateClaimHandler _Handler;

    public GetFullInfoForUpdateClaimTask(GetFullInfoForUpdateClaimHandler handler, ClaimInfo claim) {
        _Handler = handler;
        // The claim lives only on the handler. After setHandler, the steps read whatever claim the
        // new handler holds.
        _Handler.setClaim(claim);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The calls run in order. If one throws, later ones are skipped, and lists already set
        // stay on the handler.
        try {
            _Handler.setMainSubjects(WebService.getInstance().SubjectGetParentSubject());
            _Handler.setSubSubjects(WebService.getInstance().SubjectGetByParentID(_Handler.getClaim().getSubject().getParentSubjectID()));
            _Handler.setRegions(WebService.getInstance().RegionGetAll());
            _Handler.setAttachs(WebService.getInstance().ComplaintGetMessageAttachment(_Handler.getClaim().getClaimID()));
            _Handler.setCategories(WebService.getInstance().CategoryGetBySubjectID(_Handler.getClaim().getSubject().getSubjectID()));
            // With no hospital on the claim, both hospital lists on the handler are left as they
            // were.
            if(_Handler.getClaim().getHospital() != null) {
                _Handler.setHospitalDepartments(WebService.getInstance().HospitalDepartmentGetAll());
                // Hospitals are filtered by the department of the claim's hospital. A null
                // department throws here, and errorExecute receives it.
                _Handler.setHospitals(WebService.getInstance().HospitalGetByDirectorateID(_Handler.getClaim().getHospital().getHospitalDepartment().getHospitalDepartmentID()));
            }
        } catch (Exception e) {
            _Handler.errorExecute(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        _Handler.setHasError(false);
        _Handler.preExecute(null);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (!_Handler.isHasError()) {
            _Handler.postExecute(null);
            _Handler.resultExecute(null);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
    }

    /**
     * Returned as AppHandler; the task itself holds the more specific handler type.
     */
    public AppHandler getHandler() {
        return _Handler;
    }

    public void setHandler(GetFullInfoForUpdateClaimHandler Handler) {
        _Handler = Handler;
    }
}
