/*
 * Plain holder for the text read from a vehicle license: owner and address, plate, identification
 * and engine numbers, model and type, masses, dimensions, dates, inspection record and remark.
 * Every field is a public String with a plain getter and setter. Direct field access and the
 * accessors read and write the same state, with no validation, conversion or defaulting. A field
 * that is never set stays null.
 */
package com.baidu.ocr.ui.data;

/**
 * Nothing here ties the fields together, so a partly filled instance is valid, and consumers must
 * handle null for any field that was never supplied.
 */
public class VehicleLicenseData {
    //住址
    public String address;

    //核定载客
    public String approvedPassengersCapacity;

    //品牌型号
    public String brandModel;

    //所有人
    public String carOwner;

    //车辆类型
    public String carType;

    //整备质量
    public String curbWeight;

    //发证日期
    public String dateOfIssue;

    //发动机号码
    public String engineNumber;

    //档案编号
    public String fileNumber;

    //燃料种类
    public String fuelType;

    //使用性质
    public String function;

    //外廓尺寸
    public String gabarite;

    //检验记录
    public String inspectionRecord;

    //车牌号码
    public String licencePlateNumber;

    //核定载质量
    public String ratifiedLoadCapacity;

    //注册日期
    public String registrationDate;

    //备注
    public String remark;

    //总质量
    public String totalMass;

    //准牵引总质量
    public String tractionMass;

    //车辆识别代号
    public String vehicleIdentificationNumber;


    public String getAddress() {
        return address;
    }

    /**
     * Passenger capacity comes back as the stored text, not as a number, so callers that compare
     * or sum it must parse it themselves and handle text that does not parse.
     */
    public String getApprovedPassengersCapacity() {
        return approvedPassengersCapacity;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * Curb weight, like the total, load and traction masses, keeps whatever units or wording were
     * stored, since nothing here strips or converts them.
     */
    public String getCurbWeight() {
        return curbWeight;
    }

    /**
     * Issue and registration dates are free text with no enforced format, so ordering them needs
     * parsing by the caller.
     */
    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getFunction() {
        return function;
    }

    /**
     * Outer dimensions come back as one string rather than as separate length, width and height
     * values.
     */
    public String getGabarite() {
        return gabarite;
    }

    public String getInspectionRecord() {
        return inspectionRecord;
    }

    public String getLicencePlateNumber() {
        return licencePlateNumber;
    }

    public String getRatifiedLoadCapacity() {
        return ratifiedLoadCapacity;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getTotalMass() {
        return totalMass;
    }

    public String getTractionMass() {
        return tractionMass;
    }

    public String getVehicleIdentificationNumber() {
        return vehicleIdentificationNumber;
    }

    /**
     * Setters store the argument as given, including null or an empty string, and overwrite any
     * earlier value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setApprovedPassengersCapacity(String approvedPassengersCapacity) {
        this.approvedPassengersCapacity = approvedPassengersCapacity;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCurbWeight(String curbWeight) {
        this.curbWeight = curbWeight;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setGabarite(String gabarite) {
        this.gabarite = gabarite;
    }

    /**
     * The inspection record is a single string, so several entries, if present, stay in whatever
     * combined form was stored.
     */
    public void setInspectionRecord(String inspectionRecord) {
        this.inspectionRecord = inspectionRecord;
    }

    public void setLicencePlateNumber(String licencePlateNumber) {
        this.licencePlateNumber = licencePlateNumber;
    }

    public void setRatifiedLoadCapacity(String ratifiedLoadCapacity) {
        this.ratifiedLoadCapacity = ratifiedLoadCapacity;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalMass(String totalMass) {
        this.totalMass = totalMass;
    }

    public void setTractionMass(String tractionMass) {
        this.tractionMass = tractionMass;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        this.vehicleIdentificationNumber = vehicleIdentificationNumber;
    }
}
