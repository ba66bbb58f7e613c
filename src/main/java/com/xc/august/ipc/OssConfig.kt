package com.xc.august.ipc

import com.google.gson.annotations.SerializedName

data class OssConfig(
	// oss 地域节点
	@SerializedName("endpoint")
	val endPoint: String,
	// oss accessKeyId
	@SerializedName("access_keyid")
	val accessKeyId: String,
	// oss accessKeySecret
	@SerializedName("access_keysecret")
	val accessKeySecret: String,
	// oss securityToken
	@SerializedName("security_token")
	val securityToken: String,
	// oss bucket
	@SerializedName("bucket")
	val bucket: String,
	// oss decKey
	@SerializedName("dec_key")
	val decKey: String,
	@SerializedName("provider_type")
	val providerType: Int
)
