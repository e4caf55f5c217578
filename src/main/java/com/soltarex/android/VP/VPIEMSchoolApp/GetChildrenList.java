/*
 * Holds one cached account as plain public fields that only the constructor sets; the class has no
 * behaviour of its own.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * One cached account of this device, as SplashScreen saves it and SplashScreen_Offline reads it
 * back. _Path holds the downloaded profile photo bytes, not its URL.
 */
public class GetChildrenList {
	public String _SUserId, _UserID, _UserName, _UserTypeConst, _ClassName, _DivisionName,
			_Designation, _AcademicYear, _ClassDivMappedID, _Code, _IsPasswordChanged, _LoginID,
			_SchoolID;
	public byte[] _Path;

	/**
	 * The parameter order is not the field order: Path comes right after Designation, then
	 * AcademicYear. Callers must pass arguments in this order, because most of them are Strings
	 * and a swapped pair would still compile.
	 */
	public GetChildrenList(String SUserId, String UserID, String UserName, String UserTypeConst,
						   String ClassName, String DivisionName, String Designation, byte[] Path,
						   String AcademicYear, String ClassDivMappedID, String Code,
						   String IsPasswordChanged, String LoginID, String SchoolID) {
		this._SUserId = SUserId;
		this._UserID = UserID;
		this._UserName = UserName;
		this._UserTypeConst = UserTypeConst;
		this._ClassName = ClassName;
		this._DivisionName = DivisionName;
		this._Designation = Designation;
		this._Path = Path;
		this._AcademicYear = AcademicYear;
		this._ClassDivMappedID = ClassDivMappedID;
		this._Code = Code;
		this._IsPasswordChanged = IsPasswordChanged;
		this._LoginID = LoginID;
		this._SchoolID = SchoolID;
	}
}
