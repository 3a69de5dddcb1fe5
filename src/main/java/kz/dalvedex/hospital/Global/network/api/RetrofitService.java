/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one request, and the
 * Retrofit-generated implementation serializes the arguments and deserializes the reply into the
 * declared model type. Every method except getAppVersionData takes a header map, so callers attach
 * per-call headers to each request themselves. Methods returning Call do nothing until execute or
 * enqueue, and a Call runs only once, so a retry needs clone. Methods returning Observable need an
 * RxJava call adapter on the Retrofit instance, and each subscription sends the request again.
 * Form-encoded methods put scalar arguments in the body as name=value pairs, while @Body methods
 * hand a model object to the configured converter.
 */
package kz.dalvedex.hospital.Global.network.api;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import kz.dalvedex.authlib.Login.model.AppVersionData;
import kz.dalvedex.hospital.Global.model.archive.ArchiveModel;
import kz.dalvedex.hospital.Global.model.archive.ArchiveQueryModel;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsResponse;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugAssignment;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugUseMethod;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.ImmunizationTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.Services;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.ServicesMoItem;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.MedicalFormList;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.MedicalFormListRequest;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsRequestModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssignmentAppointPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosisType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DietTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.MedicalRecordFieldDataTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.PostsQueryModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.RegimeTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ServiceClasses;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ServiceTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.Sick;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.SickRequest;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.TransfusionMethods;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.TraumaType;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomListResponse;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomPatientListResponse;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.SaveExaminationMedicalRecordModel;
import kz.dalvedex.hospital.Global.model.emergency_room.template.TemplateDataResponse;
import kz.dalvedex.hospital.Global.model.inspection.HPostsData;
import kz.dalvedex.hospital.Global.model.inspection.dictionary_list.ServiceData;
import kz.dalvedex.hospital.Global.model.inspection.dictionary_list.ServiceMedicalEquipmentData;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsParams;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsResponse;
import kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result.AssignmentLaboratoryResultResponse;
import kz.dalvedex.hospital.Global.model.medical_history.contactsfamily.ContactsFamilyModel;
import kz.dalvedex.hospital.Global.model.medical_history.diary.HealthIndicator;
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.Global.model.medical_history.files.DownloadFileModel;
import kz.dalvedex.hospital.Global.model.medical_history.files.FilesData;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;
import kz.dalvedex.hospital.Global.model.medical_history.reanimation.ReanimationDayFileRequestModel;
import kz.dalvedex.hospital.Global.model.medical_history.reanimation.ReanimationDaysModel;
import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;
import kz.dalvedex.hospital.Global.model.messenger.ConferenceRequestModel;
import kz.dalvedex.hospital.Global.model.messenger.SignInMessengerModel;
import kz.dalvedex.hospital.Global.model.messenger.conference.ConferenceModel;
import kz.dalvedex.hospital.Global.model.nurse.PatientRoomData;
import kz.dalvedex.hospital.Global.model.nurse.PatientTransferBody;
import kz.dalvedex.hospital.Global.model.nurse.dictionaries.RoomBedProfilesData;
import kz.dalvedex.hospital.Global.model.nurse.health_indicators.EditHealthIndicators;
import kz.dalvedex.hospital.Global.model.nurse.health_indicators.HealthIndicatorsValues;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssgnmentTasksCount;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksResponse;
import kz.dalvedex.hospital.Global.model.nurse.tasks.ExecuteAssignmentTaskRequestModel;
import kz.dalvedex.hospital.Global.model.nurse.tasks.HealthIndicatorCount;
import kz.dalvedex.hospital.Global.model.template.DefaultTemplate;
import kz.dalvedex.hospital.Global.model.user.UserFuncStructuresData;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitService {

    @POST
    Call<ConferenceModel> createConference(@Url String ConferencesUrl, @HeaderMap HashMap<String, String> headers, @Body ConferenceRequestModel conferenceBody);

    /**
     * This is the only method with no header map parameter, so no per-call headers are attached.
     * It is a plain GET with no query and no body, and the reply is parsed into AppVersionData.
     */
    @GET("api_new/System/GetAppVersion")
    Call<AppVersionData> getAppVersionData();

    @FormUrlEncoded
    @POST("api_new/Template/LoadDataFromTemplate")
    Call<String> loadDataFromTemplate(@HeaderMap HashMap<String, String> headers,
                                      @Field("TemplateID") Integer templateID,
                                      @Field("PatientsAdmissionRegisterID") Integer patientAdmissionID,
                                      @Field("MedicalHistoryID") Integer medicalHistoryID,
                                      @Field("MedAssignmentRecID") Integer assignmentRecordID);

    /**
     * The two getPatientAssignmentList overloads differ only in the MedAssignmentTypeID parameter.
     * This one sends a single pair for it, or none when the String is null. AssignmentSources is a
     * List, so each element becomes its own pair: a list of A and B encodes as
     * AssignmentSources=A&AssignmentSources=B. Page and PageSize are primitive ints and are always
     * sent.
     */
    @POST("api_new/Assignment/Assignments")
    @FormUrlEncoded
    Call<AssignmentsResponse> getPatientAssignmentList(
            @HeaderMap HashMap<String, String> headers,
            @Field("PatientAdmissionRegisterId") int PatientAdmissionRegisterId,
            @Field("AssignmentSources") List<String> AssignmentSources,
            @Field("MedAssignmentTypeID") String MedAssignmentTypeID,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize);

    /**
     * In this array overload, each element of MedAssignmentTypeID is sent as a repeated pair. A
     * two-element array gives two MedAssignmentTypeID pairs, and an empty array gives none. A bare
     * null literal for this argument does not compile, because both overloads would match. Callers
     * have to cast it to String or String[].
     */
    @POST("api_new/Assignment/Assignments")
    @FormUrlEncoded
    Call<AssignmentsResponse> getPatientAssignmentList(
            @HeaderMap HashMap<String, String> headers,
            @Field("PatientAdmissionRegisterId") int PatientAdmissionRegisterId,
            @Field("AssignmentSources") List<String> AssignmentSources,
            @Field("MedAssignmentTypeID") String[] MedAssignmentTypeID,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize);

    /**
     * The assignment ID is sent as the method's only form field. Because it is a primitive int it
     * can never be null, so the pair is always present. The reply is the full SingleAssignmentData
     * model, the same type savePatientAssignment sends back.
     */
    @FormUrlEncoded
    @POST("api_new/Assignment/Assignment")
    Call<SingleAssignmentData> getPatientAssignment(@HeaderMap HashMap<String, String> headers,
                                                    @Field("") int assignmentID);

    @GET("api_new/Assignment/AssignmentResult")
    @Streaming
    Call<ResponseBody> getLaboratoryResult(
            @HeaderMap HashMap<String, String> headers,
            @Query("assignmentRecordID") int assignmentRecordId
    );

    /**
     * This builds exactly the same GET as getLaboratoryResult and getAssigmentResult; the three
     * differ only in method name. A change to the path or the query name has to be made in all
     * three to keep them in step.
     */
    @GET("api_new/Assignment/AssignmentResult")
    @Streaming
    Call<ResponseBody> getServiceResult(
            @HeaderMap HashMap<String, String> headers,
            @Query("assignmentRecordID") int assignmentRecordId
    );

    /**
     * The streaming contract is the same as getLaboratoryResult: the caller owns the returned body
     * until it is closed. Reading it on the main thread would block that thread on network I/O.
     */
    @GET("api_new/Assignment/AssignmentResult")
    @Streaming
    Call<ResponseBody> getAssigmentResult(
            @HeaderMap HashMap<String, String> headers,
            @Query("assignmentRecordID") int assignmentRecordId
    );

    /**
     * All filters are Strings, so a null value drops that pair from the form. Page and PageSize
     * are primitive ints and are always sent, zero included. For example, passing null for RoomID
     * and Status sends the other eight of the ten fields. Dates are sent exactly as the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("api_new/AssignmentTask/AssignmentTasks")
    Call<AssignmentTasksResponse> getAssignmentTaskList(
            @HeaderMap HashMap<String, String> headers,
            @Field("FuncStructureID") String FuncStructureID,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate,
            @Field("MedicalPostID") String MedicalPostID,
            @Field("RoomID") String RoomID,
            @Field("MedAssignmentTypeID") String MedAssignmentTypeID,
            @Field("Patient") String Patient,
            @Field("Status") String Status,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * Fetches one task by the ID sent as the sole form field. The reply is parsed into
     * AssignmentTasksData, the same type getLastNotExecutedAssignmentTask returns.
     */
    @FormUrlEncoded
    @POST("api_new/AssignmentTask/AssignmentTask")
    Call<AssignmentTasksData> getAssignmentTask(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int ID
    );

    /**
     * Unlike the task list, this count is keyed by a primitive MedicalHistoryID, so that pair is
     * always sent. Only the two date strings can be dropped by passing null.
     */
    @FormUrlEncoded
    @POST("api_new/AssignmentTask/AssignmentTaskCount")
    Call<AssgnmentTasksCount> getAssignmentTasksCount(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate
    );

    /**
     * The Observable emits a List of MedicalHistoryPatientData, not indicator records, and each
     * emission is one page of histories. Nothing is sent until subscription, and every new
     * subscriber triggers a fresh request.
     */
    @FormUrlEncoded
    @POST("api_new/HealthIndicator/EmptyHealthIndicators")
    Observable<List<MedicalHistoryPatientData>> getEmptyHealthIndicatorList(
            @HeaderMap HashMap<String, String> headers,
            @Field("FuncStructureID") String FuncStructureID,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate,
            @Field("SourceType") String SourceType,
            @Field("MedicalPostID") String MedicalPostID,
            @Field("RoomID") String RoomID,
            @Field("Patient") String Patient,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * This takes the same parameter set as getTemperatureList and getEditHealthIndicators but
     * posts to the count endpoint. Page and PageSize are primitive, so they are always sent.
     */
    @FormUrlEncoded
    @POST("api_new/HealthIndicator/HealthIndicatorCount")
    Call<HealthIndicatorCount> getHealthIndicatorCount(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("SourceType") String SourceType,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * The reply type is the same MedicalHistoryPatientResponse listing that getMedicalHistoryList
     * returns, not a bare ID. The request is filtered only by LevelType and Patient text, plus
     * paging.
     */
    @FormUrlEncoded
    @POST("api_new/MedicalHistory/MedicalHistories")
    Call<MedicalHistoryPatientResponse> getMedicalHistoryId(
            @HeaderMap HashMap<String, String> headers,
            @Field("LevelType") String levelType,
            @Field("Patient") String Patient,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * This shares the MedicalHistories path with getMedicalHistoryId and
     * getNurseMedicalHistoryList. The three differ in which filter fields they add, here
     * FuncStructureID, and this one returns an Observable instead of a Call.
     */
    @FormUrlEncoded
    @POST("api_new/MedicalHistory/MedicalHistories")
    Observable<MedicalHistoryPatientResponse> getMedicalHistoryList(
            @HeaderMap HashMap<String, String> headers,
            @Field("LevelType") String levelType,
            @Field("Patient") String Patient,
            @Field("FuncStructureID") String FuncStructureID,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );
    /**
     * Filters by MedicalPostID and RoomID instead of FuncStructureID. Any null String among them
     * is left out of the form.
     */
    @FormUrlEncoded
    @POST("api_new/MedicalHistory/MedicalHistories")
    Observable<MedicalHistoryPatientResponse> getNurseMedicalHistoryList(
            @HeaderMap HashMap<String, String> headers,
            @Field("LevelType") String levelType,
            @Field("Patient") String Patient,
            @Field("MedicalPostID") String MedicalPostID,
            @Field("RoomID") String RoomID,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * The Unplaced endpoint returns the same MedicalHistoryPatientResponse type as the
     * MedicalHistories listings, so the same model parsing applies to both.
     */
    @FormUrlEncoded
    @POST("api_new/MedicalHistory/Unplaced")
    Observable<MedicalHistoryPatientResponse> getUnplacedMedicalHistoryList(
            @HeaderMap HashMap<String, String> headers,
            @Field("FuncStructureID") String FuncStructureID,
            @Field("MedicalPostID") String MedicalPostID,
            @Field("Patient") String Patient,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * Posts to the HealthIndicators path and parses a List of TemperatureListData. SourceType and
     * the dates are Strings, so a null one is omitted. The history ID and paging are primitive and
     * always sent.
     */
    @FormUrlEncoded
    @POST("api_new/HealthIndicator/HealthIndicators")
    Call<List<TemperatureListData>> getTemperatureList(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("SourceType") String SourceType,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * Deletes by ID and expects a TemperatureListData reply. Because it returns an Observable, the
     * delete is sent only once something subscribes.
     */
    @FormUrlEncoded
    @POST("api_new/HealthIndicator/DeleteHealthIndicator")
    Observable<TemperatureListData> deleteHealthIndicator(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int healthIndicatorId
    );

    /**
     * The read-style parameters (history, source, date range, paging) are posted to the
     * EditHealthIndicator path, and the reply is parsed as a single EditHealthIndicators model.
     */
    @FormUrlEncoded
    @POST("api_new/HealthIndicator/EditHealthIndicator")
    Observable<EditHealthIndicators> getEditHealthIndicators(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("SourceType") String SourceType,
            @Field("BeginDate") String BeginDate,
            @Field("EndDate") String EndDate,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * IDs are sent as Strings, so callers convert numeric IDs themselves, and any null one is
     * omitted from the form.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/Rooms")
    Call<List<PatientRoomData>> getPatientRooms(@HeaderMap HashMap<String, String> headers,
                                                @Field("FuncStructureID") String funcStructureId,
                                                @Field("MedicalPostID") String medicalPostId,
                                                @Field("InPatientHelpType") String inPatientHelpType);

    /**
     * The sole field is RoomID. Because the method is form-encoded, a null roomID still sends a
     * form body, just an empty one.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/RoomBedProfiles")
    Call<List<RoomBedProfilesData>> getRoomBedProfiles(@HeaderMap HashMap<String, String> headers,
                                                       @Field("RoomID") String roomID);

    /**
     * Fetches one history by the int ID sent as the only form field, into a single
     * MedicalHistoryPatientData.
     */
    @FormUrlEncoded
    @POST("api_new/MedicalHistory/MedicalHistory")
    Call<MedicalHistoryPatientData> getMedicalHistory(@HeaderMap HashMap<String, String> headers,
                                                      @Field("") int ID);

    /**
     * Reads one dictionary entry by ID and parses it into HealthIndicator from the diary model
     * package.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/HealthIndicator")
    Call<HealthIndicator> getHealthIndicatorForValidation(@HeaderMap HashMap<String, String> headers,
                                                          @Field("") int ID);

    /**
     * Keyed by the patient ID sent as the sole form field. The reply is parsed as
     * AssignmentTasksData, like getAssignmentTask.
     */
    @FormUrlEncoded
    @POST("api_new/AssignmentTask/LastNotExecutedAssignmentTask")
    Call<AssignmentTasksData> getLastNotExecutedAssignmentTask(@HeaderMap HashMap<String, String> headers,
                                                               @Field("") int patientID);

    /**
     * The indicator is serialized by the converter as the request body, and the Observable emits
     * the TemperatureListData the server returns. Without a subscriber, the save is never sent.
     */
    @POST("api_new/HealthIndicator/SaveHealthIndicator")
    Observable<TemperatureListData> saveHealthIndicator(@HeaderMap HashMap<String, String> headers,
                                                        @Body TemperatureListData temperatureBody);

    /**
     * The ID is a long here, while getPatientAssignment takes an int. This lets the delete carry
     * IDs above Integer.MAX_VALUE (2147483647), which the int getter cannot express. The value is
     * sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api_new/Assignment/DeleteAssignment")
    Call<ResponseBody> deletePatientAssignment(@HeaderMap HashMap<String, String> headers,
                                               @Field("") long assignmentID);

    /**
     * Sends the same SingleAssignmentData model that getPatientAssignment returns. The raw
     * ResponseBody reply must be closed by the caller after reading.
     */
    @POST("api_new/Assignment/SaveAssignment")
    Call<ResponseBody> savePatientAssignment(@HeaderMap HashMap<String, String> headers,
                                             @Body SingleAssignmentData assignmentBody);

    /**
     * This is the form-encoded variant of ExecuteAssignment, with the record ID, time and two post
     * IDs as separate pairs. All three IDs are primitive, so they are always sent; only a null
     * executeDateTime is dropped.
     */
    @FormUrlEncoded
    @POST("api_new/Assignment/ExecuteAssignment")
    Call<ResponseBody> executePatientAssignment(@HeaderMap HashMap<String, String> headers,
                                                @Field("MedAssignmentRecID") long assignmentID,
                                                @Field("ExecuteDateTime") String executeDateTime,
                                                @Field("ExecutePostID") long executePostID,
                                                @Field("ExecuteMedicalPostID") int executeMedicalPostID);

    /**
     * This body variant posts to the same path as executePatientAssignment, but serializes the
     * whole AssignmentRecord, so every field set on it reaches the server.
     */
    @POST("api_new/Assignment/ExecuteAssignment")
    Call<ResponseBody> executedAssignmentRecord(@HeaderMap HashMap<String, String> headers,
                                                @Body AssignmentRecord executedAssignmentRecord);


    /**
     * Keyed by history ID and a date string. The Observable emits one
     * AssignmentLaboratoryResultResponse per subscription.
     */
    @FormUrlEncoded
    @POST("api_new/Assignment/AssignmentLaboratoryResults")
    Observable<AssignmentLaboratoryResultResponse> getAssignmentLabResultList(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int medicalHistoryID,
            @Field("CurrentDate") String currentDate);

    /**
     * Fetches a single MedicalRecordData. The int argument is sent as the only form field,
     * whatever its parameter name.
     */
    @FormUrlEncoded
    @POST("api_new/PatientMedicalRecord/MedicalRecord")
    Call<MedicalRecordData> getMedicalRecord(@HeaderMap HashMap<String, String> headers,
                                             @Field("") int medicalHistoryID);

    /**
     * Page and PageSize are boxed here, so passing null leaves them out of the form. This differs
     * from the primitive paging most list methods use.
     */
    @FormUrlEncoded
    @POST("api_new/PatientMedicalRecord/MedicalRecords")
    Call<List<MedicalRecordData>> getMedicalRecordList(
            @HeaderMap HashMap<String, String> headers,
            @Field("PatientAdmissionRegisterID") int patientAdmissionRegisterID,
            @Field("Page") Integer Page,
            @Field("PageSize") Integer PageSize);

    /**
     * Serializes the full MedicalRecordData as the body. The reply is a raw ResponseBody that the
     * caller must close.
     */
    @POST("api_new/PatientMedicalRecord/SaveMedicalRecord")
    Call<ResponseBody> saveMedicalRecord(@HeaderMap HashMap<String, String> headers,
                                         @Body MedicalRecordData medicalRecordBody);

    /**
     * Deletes by ID sent as the only form field; the raw reply body must be closed.
     */
    @FormUrlEncoded
    @POST("api_new/PatientMedicalRecord/DeleteMedicalRecord")
    Call<ResponseBody> deleteMedicalRecord(@HeaderMap HashMap<String, String> headers,
                                           @Field("") int ID);

    /**
     * The search text goes as the only form field, and a null name sends an empty form body. The
     * DiagnosisTypes endpoint below has a similar shape but its own model type.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/DiagnosTypes")
    Call<List<DiagnosType>> getDiagnosTypes(@HeaderMap HashMap<String, String> headers,
                                            @Field("") String name);

    /**
     * Files are addressed by a FileSource and FileSourceID pair, the same pair uploadFiles and
     * deleteFiles take. Calls must pass matching values to refer to the same set of files.
     */
    @FormUrlEncoded
    @POST("api_new/File/Files")
    Call<List<FilesData>> getPatientFiles(@HeaderMap HashMap<String, String> headers,
                                          @Field("FileSource") int fileSource,
                                          @Field("FileSourceID") int fileSourceID);

    /**
     * Three methods post to the Drugs path with one different filter each: Name here,
     * DrugAssignmentID and ImmunizationTypeID below. Only this one returns an Observable, so it
     * can be chained into an Rx search pipeline.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/Drugs")
    Observable<List<DictionaryDrugs>> getDrugsByTradeName(@HeaderMap HashMap<String, String> headers,
                                                      @Field("Name") String tradeName);

    /**
     * Same Drugs path, filtered only by a primitive DrugAssignmentID that is always sent.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/Drugs")
    Call<List<DictionaryDrugs>> getDrugsByDrugAssignmentId(@HeaderMap HashMap<String, String> headers,
                                                             @Field("DrugAssignmentID") int drugAssignmentID);

    /**
     * Same Drugs path, filtered only by ImmunizationTypeID.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/Drugs")
    Call<List<DictionaryDrugs>> getDrugsByImmunizationTypeID(@HeaderMap HashMap<String, String> headers,
                                                               @Field("ImmunizationTypeID") int immunizationTypeID);

    /**
     * With no form or body parameters, Retrofit still sends this POST with an empty request body.
     * The reply is a List of DrugUseMethod.
     */
    @POST("api_new/Dictionary/DrugUseMethods")
    Call<List<DrugUseMethod>> getDrugsUseMethod(@HeaderMap HashMap<String, String> headers);

    /**
     * ImmunizationUseMethods replies with the same DrugUseMethod type as getDrugsUseMethod, so
     * both lists share one model.
     */
    @POST("api_new/Dictionary/ImmunizationUseMethods")
    Call<List<DrugUseMethod>> getImmunizationUseMethod(@HeaderMap HashMap<String, String> headers);

    /**
     * Loads one AssignmentRecord, the same model executedAssignmentRecord later posts back.
     */
    @FormUrlEncoded
    @POST("api_new/Assignment/AssignmentRecord")
    Call<AssignmentRecord> getAssignmentRecord(@HeaderMap HashMap<String, String> headers,
                                               @Field("") int ID);

    /**
     * Retrofit sends the lowercase path segments exactly as written; matching them is up to the
     * server.
     */
    @FormUrlEncoded
    @POST("api_new/dictionary/healthIndicatorValues")
    Call<List<HealthIndicatorsValues>> getHealthIndicatorValueList(@HeaderMap HashMap<String, String> headers,
                                                                   @Field("") int healthIndicatorId);

    /**
     * The primitive history ID and paging are always sent.
     */
    @FormUrlEncoded
    @POST("api_new/Diary/Diaries")
    Call<List<PatientDiaryData>> getDiaryList(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("Page") int Page,
            @Field("PageSize") int PageSize
    );

    /**
     * The diary is serialized whole as the body, and the raw reply must be closed.
     */
    @POST("api_new/Diary/SaveDiary")
    Call<ResponseBody> saveDiary(@HeaderMap HashMap<String, String> headers,
                                                        @Body PatientDiaryData diaryBody);

    /**
     * Parameters go to two places. fileID goes in the URL query string, while FileSourceID and
     * FileSource go in the form body, so a delete needs all three. The query argument comes before
     * the header map in the parameter order.
     */
    @FormUrlEncoded
    @POST("api_new/File/Delete")
    Call<ResponseBody> deleteFiles(@Query("fileID") int file_id,
                                   @HeaderMap HashMap<String, String> headers,
                                   @Field("FileSourceID") int fileSourceID,
                                   @Field("FileSource") int fileSource);

    @Multipart
    @POST("api_new/File/Upload")
    Call<ResponseBody> uploadFiles(@HeaderMap HashMap<String, String> headers,
                                   @Part MultipartBody.Part file,
                                   @Part("FileSource") int fileSource,
                                   @Part("FileSourceID") int fileSourceID,
                                   @Part("FileTypeID") int fileTypeID);

    /**
     * The history ID is sent as the only form field. The Observable emits the whole diagnosis list
     * per subscription.
     */
    @FormUrlEncoded
    @POST("api_new/Diagnosis/Diagnoses")
    Observable<List<DiagnosisData>> getDiagnosisList(@HeaderMap HashMap<String, String> headers, @Field("") int MedicalHistoryID);

    /**
     * The search text is the only form field. The reply is a List of DiagnosisType, a different
     * model from getDiagnosTypes.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/DiagnosisTypes")
    Call<List<DiagnosisType>> getDiagnosisTypes(@HeaderMap HashMap<String, String> headers,
                                                @Field("") String name);

    /**
     * The reply is parsed into a new DiagnosisData; it is not the object that was sent.
     */
    @POST("api_new/Diagnosis/SaveDiagnosis")
    Call<DiagnosisData> saveDiagnosis(@HeaderMap HashMap<String, String> headers,
                                      @Body DiagnosisData diagnosisBody);

    /**
     * The ID is a long, like deletePatientAssignment, and is sent as the only form field.
     */
    @FormUrlEncoded
    @POST("api_new/Diagnosis/DeleteDiagnosis")
    Call<ResponseBody> deleteDiagnosis(@HeaderMap HashMap<String, String> headers,
                                       @Field("") long ID);

    /**
     * Fetches one DiagnosisData by its int ID.
     */
    @FormUrlEncoded
    @POST("api_new/Diagnosis/Diagnosis")
    Call<DiagnosisData> getDiagnosis(@HeaderMap HashMap<String, String> headers,
                                     @Field("") int ID);

    /**
     * Fetches one diary entry by ID.
     */
    @FormUrlEncoded
    @POST("api_new/Diary/Diary")
    Call<PatientDiaryData> getPatientDiary(@HeaderMap HashMap<String, String> headers,
                                           @Field("") int ID);

    /**
     * Deletes by ID; the raw reply must be closed.
     */
    @FormUrlEncoded
    @POST("api_new/Diary/DeleteDiary")
    Call<ResponseBody> deleteDiary(@HeaderMap HashMap<String, String> headers,
                                   @Field("") int ID);

    /**
     * Copies the diary identified by the single ID field. The reply is left as a raw body.
     */
    @FormUrlEncoded
    @POST("api_new/Diary/CopyDiary")
    Call<ResponseBody> copyDiary(@HeaderMap HashMap<String, String> headers,
                                 @Field("") int ID);

    /**
     * Boxed paging, as in getMedicalRecordList, so null omits Page or PageSize.
     */
    @FormUrlEncoded
    @POST("api_new/Note/Notes")
    Call<List<MedicalHistoryNotesData>> getMedicalHistoryPatientNotes(
            @HeaderMap HashMap<String, String> headers,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("Page") Integer Page,
            @Field("PageSize") Integer PageSize);

    /**
     * The note is serialized whole as the body.
     */
    @POST("api_new/Note/SaveNote")
    Call<ResponseBody> saveMedicalHistoryPatientNote(
            @HeaderMap HashMap<String, String> headers,
            @Body MedicalHistoryNotesData medicalHistoryPatientNote);

    /**
     * Fetches one note by ID.
     */
    @FormUrlEncoded
    @POST("api_new/Note/Note")
    Call<MedicalHistoryNotesData> getMedicalHistoryPatientNote(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int ID);

    /**
     * Deletes one note by ID; the raw reply must be closed.
     */
    @FormUrlEncoded
    @POST("api_new/Note/DeleteNote")
    Call<ResponseBody> deleteMedicalHistoryPatientNote(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int ID);

    /**
     * Returns InspectionsExecutionData, the same model executeInspection sends back.
     */
    @FormUrlEncoded
    @POST("api_new/Inspection/Inspection")
    Call<InspectionsExecutionData> getInspection(@HeaderMap HashMap<String, String> headers,
                                                 @Field("") int ID);

    /**
     * The inspection is passed as a single String form field, so any structure must already be
     * encoded into that string by the caller. The reply is parsed as SingleAssignmentData, the
     * type saveInspection accepts.
     */
    @FormUrlEncoded
    @POST("api_new/Inspection/CreateInspection")
    Call<SingleAssignmentData> createInspection(@HeaderMap HashMap<String, String> headers,
                                                @Field("") String inspection);

    /**
     * The request model is serialized whole as the body; the reply is a raw body.
     */
    @POST("api_new/AssignmentTask/ExecuteAssignmentTask")
    Call<ResponseBody> executeAssignmentTask(@HeaderMap HashMap<String, String> headers,
                                             @Body ExecuteAssignmentTaskRequestModel executeAssignmentTask);

    /**
     * The path is lowercase, unlike the other Inspection routes. The reply is parsed as a bare
     * Integer, which the converter must be able to read.
     */
    @POST("api_new/inspection/saveInspection")
    Call<Integer> saveInspection(@HeaderMap HashMap<String, String> headers,
                                 @Body SingleAssignmentData inspectionBody);

    /**
     * Sends the InspectionsExecutionData model obtained from getInspection, after any edits by the
     * caller.
     */
    @POST("api_new/Inspection/ExecuteInspection")
    Call<ResponseBody> executeInspection(@HeaderMap HashMap<String, String> headers,
                                         @Body InspectionsExecutionData inspectionsExecutionData);

    /**
     * Both IDs are boxed Integers, so a null one is left out of the form.
     */
    @POST("api_new/Template/GetDefaultTemplate")
    @FormUrlEncoded
    Call<DefaultTemplate> getDefaultTemplate(@HeaderMap HashMap<String, String> headers,
                                             @Field("MedicalRecordTypeID") Integer MedicalRecordTypeID,
                                             @Field("MedicalFormID") Integer MedicalFormID);

    /**
     * Paging is boxed, so null drops it. The Observable emits one page per subscription.
     */
    @POST("api_new/Emergency/GetPatientsAdmissionRegister")
    @FormUrlEncoded
    Observable<EmergencyRoomPatientListResponse> getPatientAdmissionRegisters(
            @HeaderMap HashMap<String, String> headers,
            @Field("Patient") String Patient,
            @Field("PatientType") String PatientType,
            @Field("Page") Integer Page,
            @Field("PageSize") Integer PageSize
    );

    /**
     * Same shape as getPatientAdmissionRegisters, filtered by patient text and
     * EmergencyRoomStatus.
     */
    @POST("api_new/Emergency/GetEmergencyRooms")
    @FormUrlEncoded
    Observable<EmergencyRoomListResponse> getEmergencyRooms(
            @HeaderMap HashMap<String, String> headers,
            @Field("Patient") String patient,
            @Field("EmergencyRoomStatus") String EmergencyRoomStatus,
            @Field("Page") Integer Page,
            @Field("PageSize") Integer PageSize
    );

    /**
     * A GET with the admission register ID in the query string. savePatientMedicalRecord posts the
     * same model type back and returns it.
     */
    @GET("api_new/Emergency/GetExaminationMedicalRecord")
    Call<SaveExaminationMedicalRecordModel> getPatientMedicalRecord(
            @HeaderMap HashMap<String, String> headers,
            @Query("patientAdmissionRegisterId") int patientAdmissionRegisterId
    );

    /**
     * The model is both the request body and the reply type.
     */
    @POST("api_new/Emergency/SaveExaminationMedicalRecord")
    Call<SaveExaminationMedicalRecordModel> savePatientMedicalRecord(
            @HeaderMap HashMap<String, String> headers,
            @Body SaveExaminationMedicalRecordModel saveMedicalRecordDataBody
    );

    /**
     * Applies a template to an admission register, while the next method applies one to a medical
     * history. Both send AppointDate as a caller-formatted string.
     */
    @POST("api_new/Assignment/SaveEmergencyAssignmentsFromTemplate")
    @FormUrlEncoded
    Call<ResponseBody> saveFromMedAssignmentEmergencyTemplate(
            @HeaderMap HashMap<String, String> headers,
            @Field("TemplateID") int TemplateID,
            @Field("PatientAdmissionRegisterID") int PatientAdmissionRegisterID,
            @Field("ExecuteMedicalPostID") int ExecuteMedicalPostID,
            @Field("AssignmentType") String AssignmentType,
            @Field("AppointDate") String AppointDate
    );

    /**
     * The template and history IDs are primitive, so they are always sent; only a null AppointDate
     * is omitted.
     */
    @POST("api_new/Assignment/SaveMedicalAssignmentsFromTemplate")
    @FormUrlEncoded
    Call<ResponseBody> saveFromMedAssignmentMedicalHistoryTemplate(
            @HeaderMap HashMap<String, String> headers,
            @Field("TemplateID") int TemplateID,
            @Field("MedicalHistoryID") int MedicalHistoryID,
            @Field("AppointDate") String AppointDate
    );

    /**
     * The paging ints are primitive and always sent. The String filters drop out when null.
     */
    @POST("api_new/Template/Templates")
    @FormUrlEncoded
    Observable<TemplateDataResponse> getTemplateList(@HeaderMap HashMap<String, String> headers,
                                                     @Field("TemplateScope") String templateScope,
                                                     @Field("TemplateLevel") String templateLevel,
                                                     @Field("Name") String Name,
                                                     @Field("Page") int page,
                                                     @Field("PageSize") int pageSize);

    /**
     * Same path and field names as loadDataFromTemplate, but with primitive ints. All four IDs are
     * always sent and none can be omitted, so a caller lacking one still has to pass some int.
     */
    @POST("api_new/Template/LoadDataFromTemplate")
    @FormUrlEncoded
    Observable<String> getMedicalRecordTemplate(@HeaderMap HashMap<String, String> headers,
                                                @Field("TemplateID") int TemplateID,
                                                @Field("PatientsAdmissionRegisterID") int PatientsAdmissionRegisterID,
                                                @Field("MedicalHistoryID") int MedicalHistoryID,
                                                @Field("MedAssignmentRecID") int MedAssignmentRecID);

    /**
     * This and getSickListByName build identical requests. Whether the search is by code or by
     * name is decided only by what the caller sets in the SickRequest body.
     */
    @POST("api_new/Dictionary/Sicks")
    Observable<List<Sick>> getSickListByCode(@HeaderMap HashMap<String, String> headers, @Body SickRequest diagnosisBody);

    /**
     * Identical request to getSickListByCode; the name-based search comes from the SickRequest
     * contents.
     */
    @POST("api_new/Dictionary/Sicks")
    Observable<List<Sick>> getSickListByName(@HeaderMap HashMap<String, String> headers, @Body SickRequest diagnosisBody);

    /**
     * The ID is a String sent as the only form field, so a null value sends an empty form.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/DrugAssignments")
    Observable<List<DrugAssignment>> getDrugAssignment(@HeaderMap HashMap<String, String> headers, @Field("") String assignmentID);

    /**
     * The field name is lowercase serviceMoID, sent exactly as written. The primitive int is
     * always present.
     */
    @POST("api_new/Inventory/ServiceMedicalEquipments")
    @FormUrlEncoded
    Call<List<ServiceMedicalEquipmentData>> getServiceMedicalEquipments(@HeaderMap HashMap<String, String> headers,
                                                                        @Field("serviceMoID") int serviceMoID);

    /**
     * The query model is serialized as the body, and the ArchiveModel reply is parsed whole.
     */
    @POST("api_new/Archive/Archives")
    Call<ArchiveModel> getArchives(@HeaderMap HashMap<String, String> headers,
                                    @Body ArchiveQueryModel queryModel);

    /**
     * The leading slash makes Retrofit resolve this path from the host root. Any path segments in
     * the base URL are dropped here but kept for the relative paths used by most methods.
     */
    @POST("/api_new/Inventory/GetAssets")
    Call<List<AssetsModel>> getAssets(@HeaderMap HashMap<String, String> headers,
                                      @Body AssetsRequestModel queryModel);

    /**
     * The archive ID is sent as a bare serialized Long body, not as a form field. The body is read
     * whole before the callback, which copies it on the main thread.
     */
    @POST("api_new/Archive/Archive")
    Call<ResponseBody> getArchiveResult(
            @HeaderMap HashMap<String, String> headers,
            @Body Long archiveId
    );

    /**
     * The transfer model is serialized whole as the body; the raw reply must be closed.
     */
    @POST("api_new/MedicalHistory/PatientTransfer")
    Call<ResponseBody> savePatientTransfer(
            @HeaderMap HashMap<String, String> headers,
            @Body PatientTransferBody patientTransferBody
    );

    /**
     * The request model goes as the body, and the reply is a List of MedicalFormList.
     */
    @POST("api_new/MedicalForm/MedicalFormList")
    Call<List<MedicalFormList>> getMedicalFormList(@HeaderMap HashMap<String, String> headers,
                                                   @Body MedicalFormListRequest medicalFormListRequest);

    /**
     * The filters travel in PostsQueryModel as the body rather than as form fields.
     */
    @POST("api_new/Dictionary/Posts")
    Call<List<HPostsData>> getHPostsList(@HeaderMap HashMap<String, String> headers,
                                              @Body PostsQueryModel postsQueryModel);

    /**
     * A no-argument dictionary POST, sent with an empty body.
     */
    @POST("api_new/Dictionary/DietTypes")
    Call<List<DietTypes>> getDietTypes(@HeaderMap HashMap<String, String> headers);

    /**
     * A no-argument dictionary POST, sent with an empty body.
     */
    @POST("api_new/Dictionary/RegimeTypes")
    Call<List<RegimeTypes>> getRegimeTypes(@HeaderMap HashMap<String, String> headers);

    /**
     * This overload adds a boxed flag as the only form field, and null drops it, leaving an empty
     * form. A literal null still resolves to this overload, because the other one has a different
     * parameter count.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/MoFinanceSources")
    Call<List<FinanceSource>> getFinanceSource(@HeaderMap HashMap<String, String> headers, @Field("") Integer isEmergency);

    /**
     * This overload has no form encoding and no parameters besides the headers, so it sends an
     * empty request body to the same path.
     */
    @POST("api_new/Dictionary/MoFinanceSources")
    Call<List<FinanceSource>> getFinanceSource(@HeaderMap HashMap<String, String> headers);

    /**
     * The int[] Ranges becomes one Ranges pair per element. For example, {1, 2} encodes as
     * Ranges=1&Ranges=2, and an empty array sends no pair.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/FuncStructures")
    Call<List<UserFuncStructuresData>> getFuncStructures(@HeaderMap HashMap<String, String> headers,
                                                            @Field("Ranges") int[] level);

    /**
     * A parameterless dictionary call, replied to with UserFuncStructuresData like
     * getFuncStructures.
     */
    @POST("api_new/Dictionary/UserFuncStructures")
    Call<List<UserFuncStructuresData>> getUserFuncStructureList(@HeaderMap HashMap<String, String> headers);

    /**
     * The filter string is the only form field.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/MedicalPosts")
    Call<List<UserMedicalPostData>> getUserMedicalPostList(@HeaderMap HashMap<String, String> headers,
                                                           @Field("") String filter);

    /**
     * A streamed download: the caller must consume and close the ResponseBody. The
     * DownloadFileModel is serialized as the body.
     */
    @Streaming
    @POST("api_new/File/File")
    Call<ResponseBody> downloadFiles(
            @HeaderMap HashMap<String, String> headers,
            @Body DownloadFileModel fileBody
    );

    /**
     * Types is an array, so each element becomes a repeated Types pair. OrgHealthCareID is a boxed
     * Long and is omitted when null.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/ServicesMo")
    Observable<List<ServicesMoItem>> getServicesCodeByName(@HeaderMap HashMap<String, String> headers,
                                                           @Field("Name") String name,
                                                           @Field("Types") String[] types,
                                                           @Field("OrgHealthCareID") Long healthCareId);

    /**
     * Same path and Types handling as getServicesCodeByName, but filtered by Code instead of Name.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/ServicesMo")
    Observable<List<ServicesMoItem>> getServicesNameByCode(@HeaderMap HashMap<String, String> headers,
                                                           @Field("Code") String code,
                                                           @Field("Types") String[] types,
                                                           @Field("OrgHealthCareID") Long healthCareId);

    /**
     * Same ServicesMo path, without OrgHealthCareID. The reply is parsed into ServiceData rather
     * than ServicesMoItem.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/ServicesMo")
    Call<List<ServiceData>> getServicesByName(@HeaderMap HashMap<String, String> headers,
                                                           @Field("Name") String name,
                                                           @Field("Types") String[] types);

    @POST
    Call<SignInMessengerModel> signInMessenger(
            @Url String SignInMessengerUrl,
            @HeaderMap HashMap<String, String> headers);

    @POST
    Call<ResponseBody> getIceServers(
            @Url String SignInMessengerUrl,
            @HeaderMap HashMap<String, String> headers);

    /**
     * A parameterless dictionary POST with an empty body.
     */
    @POST("api_new/Dictionary/ServiceTypes")
    Call<List<ServiceTypes>> getServiceTypes(@HeaderMap HashMap<String, String> headers);

    /**
     * A parameterless dictionary POST with an empty body.
     */
    @POST("api_new/Dictionary/ImmunizationTypes")
    Call<List<ImmunizationTypes>> getImmunizationTypes(@HeaderMap HashMap<String, String> headers);

    /**
     * A parameterless dictionary POST with an empty body.
     */
    @POST("api_new/Dictionary/TransfusionMethods")
    Call<List<TransfusionMethods>> getTransfusionMethodList(@HeaderMap HashMap<String, String> headers);

    /**
     * A parameterless dictionary POST with an empty body.
     */
    @POST("api_new/Dictionary/TraumaTypes")
    Call<List<TraumaType>> getTraumaType(@HeaderMap HashMap<String, String> headers);

    /**
     * The parent ID is the sole form field and is always sent.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/ServiceClasses")
    Call<List<ServiceClasses>> getServiceClasses(@HeaderMap HashMap<String, String> headers,
                                                       @Field("") int parent);

    /**
     * The ID is the sole form field; the reply is a List of Services.
     */
    @FormUrlEncoded
    @POST("api_new/Template/LaboratoryServices")
    Call<List<Services>> getLaboratoryTemplateList(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int id
    );

    /**
     * A streamed reply with a body request. The caller must read and close the ResponseBody.
     */
    @POST("api_new/Reanimation/GetReanimationDayFile")
    @Streaming
    Call<ResponseBody> getReanimationDayFile(
            @HeaderMap HashMap<String, String> headers,
            @Body ReanimationDayFileRequestModel reanimationDayFileRequestModel
    );


    /**
     * The ID is the sole form field; the reply lists ReanimationDaysModel entries.
     */
    @FormUrlEncoded
    @POST("api_new/Reanimation/GetReanimationDays")
    Call<List<ReanimationDaysModel>> getReanimationDays(
            @HeaderMap HashMap<String, String> headers,
            @Field("") int id
    );

    /**
     * The date string is sent as given, and null omits it.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/ReceiverMos")
    Call<List<ReceiverMos>> getReceiverMos(@HeaderMap HashMap<String, String> headers,
                                                 @Field("CurrentDate") String date);

    /**
     * HPostID is a boxed Long, so null sends an empty form.
     */
    @FormUrlEncoded
    @POST("api_new/Dictionary/DoctorPosts")
    Call<List<AssignmentAppointPost>> getPost(@HeaderMap HashMap<String, String> headers,
                                              @Field("HPostID") Long hPost);


    /**
     * The filters are serialized in InspectionsParams as the body. The Observable emits one
     * response per subscription.
     */
    @POST("api_new/Inspection/Inspections")
    Observable<InspectionsResponse> getInspectionsList(@HeaderMap HashMap<String, String> headers,
                                                       @Body InspectionsParams inspectionsParams);

    /**
     * The Integer is the entire request body, serialized by the converter, not a form field.
     */
    @POST("api_new/MedicalHistory/ContactFamilies")
    Call<List<ContactsFamilyModel>> getContactFamilies(@HeaderMap HashMap<String, String> headers,
                                                       @Body Integer ID);

    /**
     * A parameterless POST; the reply parses into the same ServiceData type as getServicesByName.
     */
    @POST("api_new/Inspection/ServicesMO")
    Call<List<ServiceData>> getInspectionServices(@HeaderMap HashMap<String, String> headers);

    /**
     * The leading slash resolves this path from the host root, like getAssets. The Integer is
     * serialized as the whole body.
     */
    @POST("/api_new/Dictionary/MedicalRecordFieldDataTypes")
    Call<MedicalRecordFieldDataTypes> getMedicalRecordFieldDataTypes(@HeaderMap HashMap<String, String> headers, @Body Integer medicalRecordType);
}
