package kz.dalvedex.hospital.webrtc.model.account

/**
 * Gson item of AccountListModel.data and MessageListItemModel.account; no field of it is read.
 */
class AccountListItemModel
