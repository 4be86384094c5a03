/*
 * Extends AppHandler with slots for one claim and seven lists: main subjects, sub subjects,
 * categories, hospitals, hospital departments, regions and attachments. Each slot is a
 * package-private field with a plain getter and setter. Setters store the list reference itself,
 * so later changes to that list show through the getter. A getter called before its setter returns
 * null.
 */
package sa.gov.brivetra.cv.handlers;

import java.util.List;

import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.CategoryInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;
import sa.gov.brivetra.cv.model.HospitalInfo;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;

public class GetFullInfoForUpdateClaimHandler extends AppHandler
{
	ClaimInfo _Claim;
	
	/**
	 * Main and sub subjects share the element type SubjectInfo, so the compiler cannot catch a
	 * list stored in the wrong slot; callers must match setMainSubjects and setSubSubjects.
	 */
	List<SubjectInfo> _MainSubjects;
	
	List<SubjectInfo> _SubSubjects;
	
	List<CategoryInfo> _Categories;
	
	List<HospitalInfo> _Hospitals;
	
	List<HospitalDepartmentInfo> _HospitalDepartments;
	
	List<RegionInfo> _Regions;
	
	List<AttachInfo> _Attachs;

	public ClaimInfo getClaim() {
		return _Claim;
	}

	public void setClaim(ClaimInfo _Claim) {
		this._Claim = _Claim;
	}

	public List<SubjectInfo> getMainSubjects() {
		return _MainSubjects;
	}

	public void setMainSubjects(List<SubjectInfo> _MainSubjects) {
		this._MainSubjects = _MainSubjects;
	}

	public List<SubjectInfo> getSubSubjects() {
		return _SubSubjects;
	}

	public void setSubSubjects(List<SubjectInfo> _SubSubjects) {
		this._SubSubjects = _SubSubjects;
	}

	public List<CategoryInfo> getCategories() {
		return _Categories;
	}

	public void setCategories(List<CategoryInfo> _Categories) {
		this._Categories = _Categories;
	}

	public List<HospitalInfo> getHospitals() {
		return _Hospitals;
	}

	public void setHospitals(List<HospitalInfo> _Hospitals) {
		this._Hospitals = _Hospitals;
	}

	public List<HospitalDepartmentInfo> getHospitalDepartments() {
		return _HospitalDepartments;
	}

	public void setHospitalDepartments(List<HospitalDepartmentInfo> _HospitalDepartments) {
		this._HospitalDepartments = _HospitalDepartments;
	}

	public List<RegionInfo> getRegions() {
		return _Regions;
	}

	public void setRegions(List<RegionInfo> _Regions) {
		this._Regions = _Regions;
	}
	
	public List<AttachInfo> getAttachs() {
		return _Attachs;
	}

	public void setAttachs(List<AttachInfo> _Attachs) {
		this._Attachs = _Attachs;
	}
	
	
}
