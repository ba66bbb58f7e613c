package com.norvidor.ble.fastcon.light;

public final class ShareDataModel {
	private ShareDataModel() {}
	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistryLite registry) {
	}
	public interface ShareDataBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		java.lang.String getN();com.google.protobuf.ByteString
				getNBytes();java.lang.String getK();com.google.protobuf.ByteString
				getKBytes();long getT();java.util.List<RsBean>
				getRsList();RsBean getRs(int index);int getRsCount();java.lang.String getV();com.google.protobuf.ByteString
				getVBytes();long getCt();long getDt();int getP();java.lang.String getSr();com.google.protobuf.ByteString
				getSrBytes();java.lang.String getSid();com.google.protobuf.ByteString
				getSidBytes();java.lang.String getSkey();com.google.protobuf.ByteString
				getSkeyBytes();java.lang.String getAlcd();com.google.protobuf.ByteString
				getAlcdBytes();int getTemp();int getId();int getFns();
	}public  static final class ShareDataBean extends
			com.google.protobuf.GeneratedMessageLite<
					ShareDataBean, ShareDataBean.Builder> implements
			ShareDataBeanOrBuilder {
		private ShareDataBean() {n_ = "";k_ = "";rs_ = emptyProtobufList();v_ = "";sr_ = "";sid_ = "";skey_ = "";alcd_ = "";
		}public static final int N_FIELD_NUMBER = 1;private  java.lang.String n_;
		public  java.lang.String getN() {return n_;
		}public  com.google.protobuf.ByteString
		getNBytes() {return com.google.protobuf.ByteString.copyFromUtf8(n_);
		}private void setN(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}n_ = value;}@java.lang.SuppressWarnings("unused") private void clearN() {
			n_ = getDefaultInstance().getN();
		}private void setNBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			n_ = value.toStringUtf8();}public static final int K_FIELD_NUMBER = 2;private  java.lang.String k_;
		public  java.lang.String getK() {return k_;
		}public  com.google.protobuf.ByteString
		getKBytes() {return com.google.protobuf.ByteString.copyFromUtf8(k_);
		}private void setK(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}k_ = value;}@java.lang.SuppressWarnings("unused") private void clearK() {
			k_ = getDefaultInstance().getK();
		}private void setKBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			k_ = value.toStringUtf8();}public static final int T_FIELD_NUMBER = 3;private  long t_;
		public  long getT() {return t_;
		}private void setT(
				long value) {t_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearT() {

			t_ = 0L;
		}public static final int RS_FIELD_NUMBER = 4;private  com.google.protobuf.Internal.ProtobufList<RsBean> rs_;
		public  java.util.List<RsBean> getRsList() {return rs_;
		}
			public  java.util.List<? extends RsBeanOrBuilder>
			getRsOrBuilderList() {
				return rs_;
			}public  int getRsCount() {
			return rs_.size();
		}public  RsBean getRs(int index) {
			return rs_.get(index);
		}public  RsBeanOrBuilder getRsOrBuilder(
				int index) {
			return rs_.get(index);
		}private void ensureRsIsMutable() {  com.google.protobuf.Internal.ProtobufList<RsBean> tmp = rs_;if (!tmp.isModifiable()) {rs_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setRs(
				int index, RsBean value) {value.getClass();
			ensureRsIsMutable();
			rs_.set(index, value);
		}private void addRs(RsBean value) {value.getClass();
			ensureRsIsMutable();
			rs_.add(value);
		}private void addRs(
				int index, RsBean value) {value.getClass();
			ensureRsIsMutable();
			rs_.add(index, value);
		}private void addAllRs(
				java.lang.Iterable<? extends RsBean> values) {ensureRsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, rs_);
		}@java.lang.SuppressWarnings("unused") private void clearRs() {
			rs_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeRs(int index) {

			ensureRsIsMutable();
			rs_.remove(index);
		}public static final int V_FIELD_NUMBER = 5;private  java.lang.String v_;
		public  java.lang.String getV() {return v_;
		}public  com.google.protobuf.ByteString
		getVBytes() {return com.google.protobuf.ByteString.copyFromUtf8(v_);
		}private void setV(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}v_ = value;}@java.lang.SuppressWarnings("unused") private void clearV() {
			v_ = getDefaultInstance().getV();
		}private void setVBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			v_ = value.toStringUtf8();}public static final int CT_FIELD_NUMBER = 6;private  long ct_;
		public  long getCt() {return ct_;
		}private void setCt(
				long value) {ct_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearCt() {

			ct_ = 0L;
		}public static final int DT_FIELD_NUMBER = 7;private  long dt_;
		public  long getDt() {return dt_;
		}private void setDt(
				long value) {dt_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearDt() {

			dt_ = 0L;
		}public static final int P_FIELD_NUMBER = 8;private  int p_;
		public  int getP() {return p_;
		}private void setP(
				int value) {p_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearP() {

			p_ = 0;
		}public static final int SR_FIELD_NUMBER = 9;private  java.lang.String sr_;
		public  java.lang.String getSr() {return sr_;
		}public  com.google.protobuf.ByteString
		getSrBytes() {return com.google.protobuf.ByteString.copyFromUtf8(sr_);
		}private void setSr(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}sr_ = value;}@java.lang.SuppressWarnings("unused") private void clearSr() {
			sr_ = getDefaultInstance().getSr();
		}private void setSrBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			sr_ = value.toStringUtf8();}public static final int SID_FIELD_NUMBER = 10;private  java.lang.String sid_;
		public  java.lang.String getSid() {return sid_;
		}public  com.google.protobuf.ByteString
		getSidBytes() {return com.google.protobuf.ByteString.copyFromUtf8(sid_);
		}private void setSid(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}sid_ = value;}@java.lang.SuppressWarnings("unused") private void clearSid() {
			sid_ = getDefaultInstance().getSid();
		}private void setSidBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			sid_ = value.toStringUtf8();}public static final int SKEY_FIELD_NUMBER = 11;private  java.lang.String skey_;
		public  java.lang.String getSkey() {return skey_;
		}public  com.google.protobuf.ByteString
		getSkeyBytes() {return com.google.protobuf.ByteString.copyFromUtf8(skey_);
		}private void setSkey(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}skey_ = value;}@java.lang.SuppressWarnings("unused") private void clearSkey() {
			skey_ = getDefaultInstance().getSkey();
		}private void setSkeyBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			skey_ = value.toStringUtf8();}public static final int ALCD_FIELD_NUMBER = 12;private  java.lang.String alcd_;
		public  java.lang.String getAlcd() {return alcd_;
		}public  com.google.protobuf.ByteString
		getAlcdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(alcd_);
		}private void setAlcd(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}alcd_ = value;}@java.lang.SuppressWarnings("unused") private void clearAlcd() {
			alcd_ = getDefaultInstance().getAlcd();
		}private void setAlcdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			alcd_ = value.toStringUtf8();}public static final int ID_FIELD_NUMBER = 98;private  int id_;
		public  int getId() {return id_;
		}private void setId(
				int value) {id_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearId() {

			id_ = 0;
		}public static final int TEMP_FIELD_NUMBER = 99;private  int temp_;
		public  int getTemp() {return temp_;
		}private void setTemp(
				int value) {temp_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearTemp() {

			temp_ = 0;
		}public static final int FNS_FIELD_NUMBER = 97;private  int fns_;
		public  int getFns() {return fns_;
		}private void setFns(
				int value) {fns_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearFns() {

			fns_ = 0;
		}public static ShareDataBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static ShareDataBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static ShareDataBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static ShareDataBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static ShareDataBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static ShareDataBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static ShareDataBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static ShareDataBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static ShareDataBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static ShareDataBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static ShareDataBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static ShareDataBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(ShareDataBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						ShareDataBean, Builder> implements
				ShareDataBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public java.lang.String getN() {return instance.getN();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getNBytes() {
				return instance.getNBytes();
			}public Builder setN(
					java.lang.String value) {copyOnWrite();
				instance.setN(value);
				return this;
			}public Builder clearN() {copyOnWrite();
				instance.clearN();
				return this;
			}public Builder setNBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setNBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getK() {return instance.getK();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getKBytes() {
				return instance.getKBytes();
			}public Builder setK(
					java.lang.String value) {copyOnWrite();
				instance.setK(value);
				return this;
			}public Builder clearK() {copyOnWrite();
				instance.clearK();
				return this;
			}public Builder setKBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setKBytes(value);
				return this;
			}
			@java.lang.Override
			public long getT() {return instance.getT();
			}public Builder setT(long value) {copyOnWrite();
				instance.setT(value);
				return this;
			}public Builder clearT() {copyOnWrite();
				instance.clearT();
				return this;
			}
			@java.lang.Override
			public java.util.List<RsBean> getRsList() {
				return java.util.Collections.unmodifiableList(
						instance.getRsList());
			}
			@java.lang.Override
			public int getRsCount() {
				return instance.getRsCount();
			}
			@java.lang.Override
			public RsBean getRs(int index) {
				return instance.getRs(index);
			}public Builder setRs(
					int index, RsBean value) {copyOnWrite();
				instance.setRs(index, value);
				return this;
			}public Builder setRs(
					int index, RsBean.Builder builderForValue) {
				copyOnWrite();
				instance.setRs(index, builderForValue.build());
				return this;
			}public Builder addRs(RsBean value) {copyOnWrite();
				instance.addRs(value);
				return this;
			}public Builder addRs(
					int index, RsBean value) {copyOnWrite();
				instance.addRs(index, value);
				return this;
			}public Builder addRs(
					RsBean.Builder builderForValue) {
				copyOnWrite();
				instance.addRs(builderForValue.build());
				return this;
			}public Builder addRs(
					int index, RsBean.Builder builderForValue) {
				copyOnWrite();
				instance.addRs(index, builderForValue.build());
				return this;
			}public Builder addAllRs(
					java.lang.Iterable<? extends RsBean> values) {
				copyOnWrite();
				instance.addAllRs(values);
				return this;
			}public Builder clearRs() {copyOnWrite();
				instance.clearRs();
				return this;
			}public Builder removeRs(int index) {
				copyOnWrite();
				instance.removeRs(index);
				return this;
			}
			@java.lang.Override
			public java.lang.String getV() {return instance.getV();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getVBytes() {
				return instance.getVBytes();
			}public Builder setV(
					java.lang.String value) {copyOnWrite();
				instance.setV(value);
				return this;
			}public Builder clearV() {copyOnWrite();
				instance.clearV();
				return this;
			}public Builder setVBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setVBytes(value);
				return this;
			}
			@java.lang.Override
			public long getCt() {return instance.getCt();
			}public Builder setCt(long value) {copyOnWrite();
				instance.setCt(value);
				return this;
			}public Builder clearCt() {copyOnWrite();
				instance.clearCt();
				return this;
			}
			@java.lang.Override
			public long getDt() {return instance.getDt();
			}public Builder setDt(long value) {copyOnWrite();
				instance.setDt(value);
				return this;
			}public Builder clearDt() {copyOnWrite();
				instance.clearDt();
				return this;
			}
			@java.lang.Override
			public int getP() {return instance.getP();
			}public Builder setP(int value) {copyOnWrite();
				instance.setP(value);
				return this;
			}public Builder clearP() {copyOnWrite();
				instance.clearP();
				return this;
			}
			@java.lang.Override
			public java.lang.String getSr() {return instance.getSr();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getSrBytes() {
				return instance.getSrBytes();
			}public Builder setSr(
					java.lang.String value) {copyOnWrite();
				instance.setSr(value);
				return this;
			}public Builder clearSr() {copyOnWrite();
				instance.clearSr();
				return this;
			}public Builder setSrBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setSrBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getSid() {return instance.getSid();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getSidBytes() {
				return instance.getSidBytes();
			}public Builder setSid(
					java.lang.String value) {copyOnWrite();
				instance.setSid(value);
				return this;
			}public Builder clearSid() {copyOnWrite();
				instance.clearSid();
				return this;
			}public Builder setSidBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setSidBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getSkey() {return instance.getSkey();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getSkeyBytes() {
				return instance.getSkeyBytes();
			}public Builder setSkey(
					java.lang.String value) {copyOnWrite();
				instance.setSkey(value);
				return this;
			}public Builder clearSkey() {copyOnWrite();
				instance.clearSkey();
				return this;
			}public Builder setSkeyBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setSkeyBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getAlcd() {return instance.getAlcd();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getAlcdBytes() {
				return instance.getAlcdBytes();
			}public Builder setAlcd(
					java.lang.String value) {copyOnWrite();
				instance.setAlcd(value);
				return this;
			}public Builder clearAlcd() {copyOnWrite();
				instance.clearAlcd();
				return this;
			}public Builder setAlcdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setAlcdBytes(value);
				return this;
			}
			@java.lang.Override
			public int getTemp() {return instance.getTemp();
			}public Builder setTemp(int value) {copyOnWrite();
				instance.setTemp(value);
				return this;
			}public Builder clearTemp() {copyOnWrite();
				instance.clearTemp();
				return this;
			}
			@java.lang.Override
			public int getId() {return instance.getId();
			}public Builder setId(int value) {copyOnWrite();
				instance.setId(value);
				return this;
			}public Builder clearId() {copyOnWrite();
				instance.clearId();
				return this;
			}
			@java.lang.Override
			public int getFns() {return instance.getFns();
			}public Builder setFns(int value) {copyOnWrite();
				instance.setFns(value);
				return this;
			}public Builder clearFns() {copyOnWrite();
				instance.clearFns();
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new ShareDataBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"n_","k_","t_","rs_",RsBean.class,"v_","ct_","dt_","p_","sr_","sid_","skey_","alcd_","fns_","id_","temp_",};
					java.lang.String info = "\u0000\u000f\u0000\u0000\u0001c\u000f\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u0003\u0004\u001b\u0005\u0208\u0006\u0003\u0007\u0003\b\u000b\t\u0208\n\u0208\u000b\u0208\f\u0208a\u000bb\u000bc\u000b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<ShareDataBean> parser = PARSER;if (parser == null) {synchronized (ShareDataBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<ShareDataBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final ShareDataBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					ShareDataBean.class, DEFAULT_INSTANCE = new ShareDataBean());
		}public static ShareDataBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<ShareDataBean> PARSER;public static com.google.protobuf.Parser<ShareDataBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface RsBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		int getId();java.lang.String getN();com.google.protobuf.ByteString
				getNBytes();java.util.List<DevsBean>
				getDevsList();DevsBean getDevs(int index);int getDevsCount();java.util.List<RSceneBean>
				getScenesList();RSceneBean getScenes(int index);int getScenesCount();int getSe();java.util.List<GroupBean>
				getGroupsList();GroupBean getGroups(int index);int getGroupsCount();java.util.List<CmdBean>
				getCmdsList();CmdBean getCmds(int index);int getCmdsCount();
	}public  static final class RsBean extends
			com.google.protobuf.GeneratedMessageLite<
					RsBean, RsBean.Builder> implements
			RsBeanOrBuilder {
		private RsBean() {n_ = "";devs_ = emptyProtobufList();scenes_ = emptyProtobufList();groups_ = emptyProtobufList();cmds_ = emptyProtobufList();
		}public static final int ID_FIELD_NUMBER = 1;private  int id_;
		public  int getId() {return id_;
		}private void setId(
				int value) {id_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearId() {

			id_ = 0;
		}public static final int N_FIELD_NUMBER = 2;private  java.lang.String n_;
		public  java.lang.String getN() {return n_;
		}public  com.google.protobuf.ByteString
		getNBytes() {return com.google.protobuf.ByteString.copyFromUtf8(n_);
		}private void setN(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}n_ = value;}@java.lang.SuppressWarnings("unused") private void clearN() {
			n_ = getDefaultInstance().getN();
		}private void setNBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			n_ = value.toStringUtf8();}public static final int DEVS_FIELD_NUMBER = 3;private  com.google.protobuf.Internal.ProtobufList<DevsBean> devs_;
		public  java.util.List<DevsBean> getDevsList() {return devs_;
		}
			public  java.util.List<? extends DevsBeanOrBuilder>
			getDevsOrBuilderList() {
				return devs_;
			}public  int getDevsCount() {
			return devs_.size();
		}public  DevsBean getDevs(int index) {
			return devs_.get(index);
		}public  DevsBeanOrBuilder getDevsOrBuilder(
				int index) {
			return devs_.get(index);
		}private void ensureDevsIsMutable() {  com.google.protobuf.Internal.ProtobufList<DevsBean> tmp = devs_;if (!tmp.isModifiable()) {devs_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setDevs(
				int index, DevsBean value) {value.getClass();
			ensureDevsIsMutable();
			devs_.set(index, value);
		}private void addDevs(DevsBean value) {value.getClass();
			ensureDevsIsMutable();
			devs_.add(value);
		}private void addDevs(
				int index, DevsBean value) {value.getClass();
			ensureDevsIsMutable();
			devs_.add(index, value);
		}private void addAllDevs(
				java.lang.Iterable<? extends DevsBean> values) {ensureDevsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, devs_);
		}@java.lang.SuppressWarnings("unused") private void clearDevs() {
			devs_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeDevs(int index) {

			ensureDevsIsMutable();
			devs_.remove(index);
		}public static final int SCENES_FIELD_NUMBER = 4;private  com.google.protobuf.Internal.ProtobufList<RSceneBean> scenes_;
		public  java.util.List<RSceneBean> getScenesList() {return scenes_;
		}
			public  java.util.List<? extends RSceneBeanOrBuilder>
			getScenesOrBuilderList() {
				return scenes_;
			}public  int getScenesCount() {
			return scenes_.size();
		}public  RSceneBean getScenes(int index) {
			return scenes_.get(index);
		}public  RSceneBeanOrBuilder getScenesOrBuilder(
				int index) {
			return scenes_.get(index);
		}private void ensureScenesIsMutable() {  com.google.protobuf.Internal.ProtobufList<RSceneBean> tmp = scenes_;if (!tmp.isModifiable()) {scenes_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setScenes(
				int index, RSceneBean value) {value.getClass();
			ensureScenesIsMutable();
			scenes_.set(index, value);
		}private void addScenes(RSceneBean value) {value.getClass();
			ensureScenesIsMutable();
			scenes_.add(value);
		}private void addScenes(
				int index, RSceneBean value) {value.getClass();
			ensureScenesIsMutable();
			scenes_.add(index, value);
		}private void addAllScenes(
				java.lang.Iterable<? extends RSceneBean> values) {ensureScenesIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, scenes_);
		}@java.lang.SuppressWarnings("unused") private void clearScenes() {
			scenes_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeScenes(int index) {

			ensureScenesIsMutable();
			scenes_.remove(index);
		}public static final int SE_FIELD_NUMBER = 5;private  int se_;
		public  int getSe() {return se_;
		}private void setSe(
				int value) {se_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSe() {

			se_ = 0;
		}public static final int GROUPS_FIELD_NUMBER = 6;private  com.google.protobuf.Internal.ProtobufList<GroupBean> groups_;
		public  java.util.List<GroupBean> getGroupsList() {return groups_;
		}
			public  java.util.List<? extends GroupBeanOrBuilder>
			getGroupsOrBuilderList() {
				return groups_;
			}public  int getGroupsCount() {
			return groups_.size();
		}public  GroupBean getGroups(int index) {
			return groups_.get(index);
		}public  GroupBeanOrBuilder getGroupsOrBuilder(
				int index) {
			return groups_.get(index);
		}private void ensureGroupsIsMutable() {  com.google.protobuf.Internal.ProtobufList<GroupBean> tmp = groups_;if (!tmp.isModifiable()) {groups_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setGroups(
				int index, GroupBean value) {value.getClass();
			ensureGroupsIsMutable();
			groups_.set(index, value);
		}private void addGroups(GroupBean value) {value.getClass();
			ensureGroupsIsMutable();
			groups_.add(value);
		}private void addGroups(
				int index, GroupBean value) {value.getClass();
			ensureGroupsIsMutable();
			groups_.add(index, value);
		}private void addAllGroups(
				java.lang.Iterable<? extends GroupBean> values) {ensureGroupsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, groups_);
		}@java.lang.SuppressWarnings("unused") private void clearGroups() {
			groups_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeGroups(int index) {

			ensureGroupsIsMutable();
			groups_.remove(index);
		}public static final int CMDS_FIELD_NUMBER = 99;private  com.google.protobuf.Internal.ProtobufList<CmdBean> cmds_;
		public  java.util.List<CmdBean> getCmdsList() {return cmds_;
		}
			public  java.util.List<? extends CmdBeanOrBuilder>
			getCmdsOrBuilderList() {
				return cmds_;
			}public  int getCmdsCount() {
			return cmds_.size();
		}public  CmdBean getCmds(int index) {
			return cmds_.get(index);
		}public  CmdBeanOrBuilder getCmdsOrBuilder(
				int index) {
			return cmds_.get(index);
		}private void ensureCmdsIsMutable() {  com.google.protobuf.Internal.ProtobufList<CmdBean> tmp = cmds_;if (!tmp.isModifiable()) {cmds_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setCmds(
				int index, CmdBean value) {value.getClass();
			ensureCmdsIsMutable();
			cmds_.set(index, value);
		}private void addCmds(CmdBean value) {value.getClass();
			ensureCmdsIsMutable();
			cmds_.add(value);
		}private void addCmds(
				int index, CmdBean value) {value.getClass();
			ensureCmdsIsMutable();
			cmds_.add(index, value);
		}private void addAllCmds(
				java.lang.Iterable<? extends CmdBean> values) {ensureCmdsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, cmds_);
		}@java.lang.SuppressWarnings("unused") private void clearCmds() {
			cmds_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeCmds(int index) {

			ensureCmdsIsMutable();
			cmds_.remove(index);
		}public static RsBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RsBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RsBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RsBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RsBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RsBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RsBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static RsBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static RsBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static RsBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static RsBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static RsBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(RsBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						RsBean, Builder> implements
				RsBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public int getId() {return instance.getId();
			}public Builder setId(int value) {copyOnWrite();
				instance.setId(value);
				return this;
			}public Builder clearId() {copyOnWrite();
				instance.clearId();
				return this;
			}
			@java.lang.Override
			public java.lang.String getN() {return instance.getN();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getNBytes() {
				return instance.getNBytes();
			}public Builder setN(
					java.lang.String value) {copyOnWrite();
				instance.setN(value);
				return this;
			}public Builder clearN() {copyOnWrite();
				instance.clearN();
				return this;
			}public Builder setNBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setNBytes(value);
				return this;
			}
			@java.lang.Override
			public java.util.List<DevsBean> getDevsList() {
				return java.util.Collections.unmodifiableList(
						instance.getDevsList());
			}
			@java.lang.Override
			public int getDevsCount() {
				return instance.getDevsCount();
			}
			@java.lang.Override
			public DevsBean getDevs(int index) {
				return instance.getDevs(index);
			}public Builder setDevs(
					int index, DevsBean value) {copyOnWrite();
				instance.setDevs(index, value);
				return this;
			}public Builder setDevs(
					int index, DevsBean.Builder builderForValue) {
				copyOnWrite();
				instance.setDevs(index, builderForValue.build());
				return this;
			}public Builder addDevs(DevsBean value) {copyOnWrite();
				instance.addDevs(value);
				return this;
			}public Builder addDevs(
					int index, DevsBean value) {copyOnWrite();
				instance.addDevs(index, value);
				return this;
			}public Builder addDevs(
					DevsBean.Builder builderForValue) {
				copyOnWrite();
				instance.addDevs(builderForValue.build());
				return this;
			}public Builder addDevs(
					int index, DevsBean.Builder builderForValue) {
				copyOnWrite();
				instance.addDevs(index, builderForValue.build());
				return this;
			}public Builder addAllDevs(
					java.lang.Iterable<? extends DevsBean> values) {
				copyOnWrite();
				instance.addAllDevs(values);
				return this;
			}public Builder clearDevs() {copyOnWrite();
				instance.clearDevs();
				return this;
			}public Builder removeDevs(int index) {
				copyOnWrite();
				instance.removeDevs(index);
				return this;
			}
			@java.lang.Override
			public java.util.List<RSceneBean> getScenesList() {
				return java.util.Collections.unmodifiableList(
						instance.getScenesList());
			}
			@java.lang.Override
			public int getScenesCount() {
				return instance.getScenesCount();
			}
			@java.lang.Override
			public RSceneBean getScenes(int index) {
				return instance.getScenes(index);
			}public Builder setScenes(
					int index, RSceneBean value) {copyOnWrite();
				instance.setScenes(index, value);
				return this;
			}public Builder setScenes(
					int index, RSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.setScenes(index, builderForValue.build());
				return this;
			}public Builder addScenes(RSceneBean value) {copyOnWrite();
				instance.addScenes(value);
				return this;
			}public Builder addScenes(
					int index, RSceneBean value) {copyOnWrite();
				instance.addScenes(index, value);
				return this;
			}public Builder addScenes(
					RSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.addScenes(builderForValue.build());
				return this;
			}public Builder addScenes(
					int index, RSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.addScenes(index, builderForValue.build());
				return this;
			}public Builder addAllScenes(
					java.lang.Iterable<? extends RSceneBean> values) {
				copyOnWrite();
				instance.addAllScenes(values);
				return this;
			}public Builder clearScenes() {copyOnWrite();
				instance.clearScenes();
				return this;
			}public Builder removeScenes(int index) {
				copyOnWrite();
				instance.removeScenes(index);
				return this;
			}
			@java.lang.Override
			public int getSe() {return instance.getSe();
			}public Builder setSe(int value) {copyOnWrite();
				instance.setSe(value);
				return this;
			}public Builder clearSe() {copyOnWrite();
				instance.clearSe();
				return this;
			}
			@java.lang.Override
			public java.util.List<GroupBean> getGroupsList() {
				return java.util.Collections.unmodifiableList(
						instance.getGroupsList());
			}
			@java.lang.Override
			public int getGroupsCount() {
				return instance.getGroupsCount();
			}
			@java.lang.Override
			public GroupBean getGroups(int index) {
				return instance.getGroups(index);
			}public Builder setGroups(
					int index, GroupBean value) {copyOnWrite();
				instance.setGroups(index, value);
				return this;
			}public Builder setGroups(
					int index, GroupBean.Builder builderForValue) {
				copyOnWrite();
				instance.setGroups(index, builderForValue.build());
				return this;
			}public Builder addGroups(GroupBean value) {copyOnWrite();
				instance.addGroups(value);
				return this;
			}public Builder addGroups(
					int index, GroupBean value) {copyOnWrite();
				instance.addGroups(index, value);
				return this;
			}public Builder addGroups(
					GroupBean.Builder builderForValue) {
				copyOnWrite();
				instance.addGroups(builderForValue.build());
				return this;
			}public Builder addGroups(
					int index, GroupBean.Builder builderForValue) {
				copyOnWrite();
				instance.addGroups(index, builderForValue.build());
				return this;
			}public Builder addAllGroups(
					java.lang.Iterable<? extends GroupBean> values) {
				copyOnWrite();
				instance.addAllGroups(values);
				return this;
			}public Builder clearGroups() {copyOnWrite();
				instance.clearGroups();
				return this;
			}public Builder removeGroups(int index) {
				copyOnWrite();
				instance.removeGroups(index);
				return this;
			}
			@java.lang.Override
			public java.util.List<CmdBean> getCmdsList() {
				return java.util.Collections.unmodifiableList(
						instance.getCmdsList());
			}
			@java.lang.Override
			public int getCmdsCount() {
				return instance.getCmdsCount();
			}
			@java.lang.Override
			public CmdBean getCmds(int index) {
				return instance.getCmds(index);
			}public Builder setCmds(
					int index, CmdBean value) {copyOnWrite();
				instance.setCmds(index, value);
				return this;
			}public Builder setCmds(
					int index, CmdBean.Builder builderForValue) {
				copyOnWrite();
				instance.setCmds(index, builderForValue.build());
				return this;
			}public Builder addCmds(CmdBean value) {copyOnWrite();
				instance.addCmds(value);
				return this;
			}public Builder addCmds(
					int index, CmdBean value) {copyOnWrite();
				instance.addCmds(index, value);
				return this;
			}public Builder addCmds(
					CmdBean.Builder builderForValue) {
				copyOnWrite();
				instance.addCmds(builderForValue.build());
				return this;
			}public Builder addCmds(
					int index, CmdBean.Builder builderForValue) {
				copyOnWrite();
				instance.addCmds(index, builderForValue.build());
				return this;
			}public Builder addAllCmds(
					java.lang.Iterable<? extends CmdBean> values) {
				copyOnWrite();
				instance.addAllCmds(values);
				return this;
			}public Builder clearCmds() {copyOnWrite();
				instance.clearCmds();
				return this;
			}public Builder removeCmds(int index) {
				copyOnWrite();
				instance.removeCmds(index);
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new RsBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"id_","n_","devs_",DevsBean.class,"scenes_",RSceneBean.class,"se_","groups_",GroupBean.class,"cmds_",CmdBean.class,};
					java.lang.String info = "\u0000\u0007\u0000\u0000\u0001c\u0007\u0000\u0004\u0000\u0001\u000b\u0002\u0208\u0003\u001b\u0004\u001b\u0005\u000b\u0006\u001bc\u001b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<RsBean> parser = PARSER;if (parser == null) {synchronized (RsBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<RsBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final RsBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					RsBean.class, DEFAULT_INSTANCE = new RsBean());
		}public static RsBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<RsBean> PARSER;public static com.google.protobuf.Parser<RsBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface DevsBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		java.lang.String getN();com.google.protobuf.ByteString
				getNBytes();int getT();int getA();java.lang.String getD();com.google.protobuf.ByteString
				getDBytes();int getOa();int getOr();java.lang.String getV();com.google.protobuf.ByteString
				getVBytes();java.util.List<DSceneBean>
				getDsList();DSceneBean getDs(int index);int getDsCount();java.lang.String getK();com.google.protobuf.ByteString
				getKBytes();java.lang.String getE();com.google.protobuf.ByteString
				getEBytes();int getSe();int getSub();java.lang.String getWd();com.google.protobuf.ByteString
				getWdBytes();int getIg();java.lang.String getIc();com.google.protobuf.ByteString
				getIcBytes();int getSid();int getGid();
	}public  static final class DevsBean extends
			com.google.protobuf.GeneratedMessageLite<
					DevsBean, DevsBean.Builder> implements
			DevsBeanOrBuilder {
		private DevsBean() {n_ = "";d_ = "";v_ = "";ds_ = emptyProtobufList();k_ = "";e_ = "";wd_ = "";ic_ = "";
		}public static final int N_FIELD_NUMBER = 1;private  java.lang.String n_;
		public  java.lang.String getN() {return n_;
		}public  com.google.protobuf.ByteString
		getNBytes() {return com.google.protobuf.ByteString.copyFromUtf8(n_);
		}private void setN(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}n_ = value;}@java.lang.SuppressWarnings("unused") private void clearN() {
			n_ = getDefaultInstance().getN();
		}private void setNBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			n_ = value.toStringUtf8();}public static final int T_FIELD_NUMBER = 2;private  int t_;
		public  int getT() {return t_;
		}private void setT(
				int value) {t_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearT() {

			t_ = 0;
		}public static final int A_FIELD_NUMBER = 3;private  int a_;
		public  int getA() {return a_;
		}private void setA(
				int value) {a_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearA() {

			a_ = 0;
		}public static final int D_FIELD_NUMBER = 4;private  java.lang.String d_;
		public  java.lang.String getD() {return d_;
		}public  com.google.protobuf.ByteString
		getDBytes() {return com.google.protobuf.ByteString.copyFromUtf8(d_);
		}private void setD(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}d_ = value;}@java.lang.SuppressWarnings("unused") private void clearD() {
			d_ = getDefaultInstance().getD();
		}private void setDBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			d_ = value.toStringUtf8();}public static final int OA_FIELD_NUMBER = 5;private  int oa_;
		public  int getOa() {return oa_;
		}private void setOa(
				int value) {oa_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearOa() {

			oa_ = 0;
		}public static final int OR_FIELD_NUMBER = 6;private  int or_;
		public  int getOr() {return or_;
		}private void setOr(
				int value) {or_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearOr() {

			or_ = 0;
		}public static final int V_FIELD_NUMBER = 7;private  java.lang.String v_;
		public  java.lang.String getV() {return v_;
		}public  com.google.protobuf.ByteString
		getVBytes() {return com.google.protobuf.ByteString.copyFromUtf8(v_);
		}private void setV(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}v_ = value;}@java.lang.SuppressWarnings("unused") private void clearV() {
			v_ = getDefaultInstance().getV();
		}private void setVBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			v_ = value.toStringUtf8();}public static final int DS_FIELD_NUMBER = 8;private  com.google.protobuf.Internal.ProtobufList<DSceneBean> ds_;
		public  java.util.List<DSceneBean> getDsList() {return ds_;
		}
			public  java.util.List<? extends DSceneBeanOrBuilder>
			getDsOrBuilderList() {
				return ds_;
			}public  int getDsCount() {
			return ds_.size();
		}public  DSceneBean getDs(int index) {
			return ds_.get(index);
		}public  DSceneBeanOrBuilder getDsOrBuilder(
				int index) {
			return ds_.get(index);
		}private void ensureDsIsMutable() {  com.google.protobuf.Internal.ProtobufList<DSceneBean> tmp = ds_;if (!tmp.isModifiable()) {ds_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setDs(
				int index, DSceneBean value) {value.getClass();
			ensureDsIsMutable();
			ds_.set(index, value);
		}private void addDs(DSceneBean value) {value.getClass();
			ensureDsIsMutable();
			ds_.add(value);
		}private void addDs(
				int index, DSceneBean value) {value.getClass();
			ensureDsIsMutable();
			ds_.add(index, value);
		}private void addAllDs(
				java.lang.Iterable<? extends DSceneBean> values) {ensureDsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, ds_);
		}@java.lang.SuppressWarnings("unused") private void clearDs() {
			ds_ = emptyProtobufList();
		}@java.lang.SuppressWarnings("unused") private void removeDs(int index) {

			ensureDsIsMutable();
			ds_.remove(index);
		}public static final int K_FIELD_NUMBER = 9;private  java.lang.String k_;
		public  java.lang.String getK() {return k_;
		}public  com.google.protobuf.ByteString
		getKBytes() {return com.google.protobuf.ByteString.copyFromUtf8(k_);
		}private void setK(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}k_ = value;}@java.lang.SuppressWarnings("unused") private void clearK() {
			k_ = getDefaultInstance().getK();
		}private void setKBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			k_ = value.toStringUtf8();}public static final int E_FIELD_NUMBER = 10;private  java.lang.String e_;
		public  java.lang.String getE() {return e_;
		}public  com.google.protobuf.ByteString
		getEBytes() {return com.google.protobuf.ByteString.copyFromUtf8(e_);
		}private void setE(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}e_ = value;}@java.lang.SuppressWarnings("unused") private void clearE() {
			e_ = getDefaultInstance().getE();
		}private void setEBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			e_ = value.toStringUtf8();}public static final int SE_FIELD_NUMBER = 11;private  int se_;
		public  int getSe() {return se_;
		}private void setSe(
				int value) {se_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSe() {

			se_ = 0;
		}public static final int SUB_FIELD_NUMBER = 12;private  int sub_;
		public  int getSub() {return sub_;
		}private void setSub(
				int value) {sub_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSub() {

			sub_ = 0;
		}public static final int WD_FIELD_NUMBER = 13;private  java.lang.String wd_;
		public  java.lang.String getWd() {return wd_;
		}public  com.google.protobuf.ByteString
		getWdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(wd_);
		}private void setWd(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}wd_ = value;}@java.lang.SuppressWarnings("unused") private void clearWd() {
			wd_ = getDefaultInstance().getWd();
		}private void setWdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			wd_ = value.toStringUtf8();}public static final int IG_FIELD_NUMBER = 14;private  int ig_;
		public  int getIg() {return ig_;
		}private void setIg(
				int value) {ig_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearIg() {

			ig_ = 0;
		}public static final int IC_FIELD_NUMBER = 15;private  java.lang.String ic_;
		public  java.lang.String getIc() {return ic_;
		}public  com.google.protobuf.ByteString
		getIcBytes() {return com.google.protobuf.ByteString.copyFromUtf8(ic_);
		}private void setIc(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}ic_ = value;}@java.lang.SuppressWarnings("unused") private void clearIc() {
			ic_ = getDefaultInstance().getIc();
		}private void setIcBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			ic_ = value.toStringUtf8();}public static final int SID_FIELD_NUMBER = 99;private  int sid_;
		public  int getSid() {return sid_;
		}private void setSid(
				int value) {sid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSid() {

			sid_ = 0;
		}public static final int GID_FIELD_NUMBER = 98;private  int gid_;
		public  int getGid() {return gid_;
		}private void setGid(
				int value) {gid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearGid() {

			gid_ = 0;
		}public static DevsBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DevsBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DevsBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DevsBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DevsBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DevsBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DevsBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static DevsBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static DevsBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static DevsBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static DevsBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static DevsBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(DevsBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						DevsBean, Builder> implements
				DevsBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public java.lang.String getN() {return instance.getN();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getNBytes() {
				return instance.getNBytes();
			}public Builder setN(
					java.lang.String value) {copyOnWrite();
				instance.setN(value);
				return this;
			}public Builder clearN() {copyOnWrite();
				instance.clearN();
				return this;
			}public Builder setNBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setNBytes(value);
				return this;
			}
			@java.lang.Override
			public int getT() {return instance.getT();
			}public Builder setT(int value) {copyOnWrite();
				instance.setT(value);
				return this;
			}public Builder clearT() {copyOnWrite();
				instance.clearT();
				return this;
			}
			@java.lang.Override
			public int getA() {return instance.getA();
			}public Builder setA(int value) {copyOnWrite();
				instance.setA(value);
				return this;
			}public Builder clearA() {copyOnWrite();
				instance.clearA();
				return this;
			}
			@java.lang.Override
			public java.lang.String getD() {return instance.getD();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getDBytes() {
				return instance.getDBytes();
			}public Builder setD(
					java.lang.String value) {copyOnWrite();
				instance.setD(value);
				return this;
			}public Builder clearD() {copyOnWrite();
				instance.clearD();
				return this;
			}public Builder setDBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setDBytes(value);
				return this;
			}
			@java.lang.Override
			public int getOa() {return instance.getOa();
			}public Builder setOa(int value) {copyOnWrite();
				instance.setOa(value);
				return this;
			}public Builder clearOa() {copyOnWrite();
				instance.clearOa();
				return this;
			}
			@java.lang.Override
			public int getOr() {return instance.getOr();
			}public Builder setOr(int value) {copyOnWrite();
				instance.setOr(value);
				return this;
			}public Builder clearOr() {copyOnWrite();
				instance.clearOr();
				return this;
			}
			@java.lang.Override
			public java.lang.String getV() {return instance.getV();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getVBytes() {
				return instance.getVBytes();
			}public Builder setV(
					java.lang.String value) {copyOnWrite();
				instance.setV(value);
				return this;
			}public Builder clearV() {copyOnWrite();
				instance.clearV();
				return this;
			}public Builder setVBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setVBytes(value);
				return this;
			}
			@java.lang.Override
			public java.util.List<DSceneBean> getDsList() {
				return java.util.Collections.unmodifiableList(
						instance.getDsList());
			}
			@java.lang.Override
			public int getDsCount() {
				return instance.getDsCount();
			}
			@java.lang.Override
			public DSceneBean getDs(int index) {
				return instance.getDs(index);
			}public Builder setDs(
					int index, DSceneBean value) {copyOnWrite();
				instance.setDs(index, value);
				return this;
			}public Builder setDs(
					int index, DSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.setDs(index, builderForValue.build());
				return this;
			}public Builder addDs(DSceneBean value) {copyOnWrite();
				instance.addDs(value);
				return this;
			}public Builder addDs(
					int index, DSceneBean value) {copyOnWrite();
				instance.addDs(index, value);
				return this;
			}public Builder addDs(
					DSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.addDs(builderForValue.build());
				return this;
			}public Builder addDs(
					int index, DSceneBean.Builder builderForValue) {
				copyOnWrite();
				instance.addDs(index, builderForValue.build());
				return this;
			}public Builder addAllDs(
					java.lang.Iterable<? extends DSceneBean> values) {
				copyOnWrite();
				instance.addAllDs(values);
				return this;
			}public Builder clearDs() {copyOnWrite();
				instance.clearDs();
				return this;
			}public Builder removeDs(int index) {
				copyOnWrite();
				instance.removeDs(index);
				return this;
			}
			@java.lang.Override
			public java.lang.String getK() {return instance.getK();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getKBytes() {
				return instance.getKBytes();
			}public Builder setK(
					java.lang.String value) {copyOnWrite();
				instance.setK(value);
				return this;
			}public Builder clearK() {copyOnWrite();
				instance.clearK();
				return this;
			}public Builder setKBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setKBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getE() {return instance.getE();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getEBytes() {
				return instance.getEBytes();
			}public Builder setE(
					java.lang.String value) {copyOnWrite();
				instance.setE(value);
				return this;
			}public Builder clearE() {copyOnWrite();
				instance.clearE();
				return this;
			}public Builder setEBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setEBytes(value);
				return this;
			}
			@java.lang.Override
			public int getSe() {return instance.getSe();
			}public Builder setSe(int value) {copyOnWrite();
				instance.setSe(value);
				return this;
			}public Builder clearSe() {copyOnWrite();
				instance.clearSe();
				return this;
			}
			@java.lang.Override
			public int getSub() {return instance.getSub();
			}public Builder setSub(int value) {copyOnWrite();
				instance.setSub(value);
				return this;
			}public Builder clearSub() {copyOnWrite();
				instance.clearSub();
				return this;
			}
			@java.lang.Override
			public java.lang.String getWd() {return instance.getWd();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getWdBytes() {
				return instance.getWdBytes();
			}public Builder setWd(
					java.lang.String value) {copyOnWrite();
				instance.setWd(value);
				return this;
			}public Builder clearWd() {copyOnWrite();
				instance.clearWd();
				return this;
			}public Builder setWdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setWdBytes(value);
				return this;
			}
			@java.lang.Override
			public int getIg() {return instance.getIg();
			}public Builder setIg(int value) {copyOnWrite();
				instance.setIg(value);
				return this;
			}public Builder clearIg() {copyOnWrite();
				instance.clearIg();
				return this;
			}
			@java.lang.Override
			public java.lang.String getIc() {return instance.getIc();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getIcBytes() {
				return instance.getIcBytes();
			}public Builder setIc(
					java.lang.String value) {copyOnWrite();
				instance.setIc(value);
				return this;
			}public Builder clearIc() {copyOnWrite();
				instance.clearIc();
				return this;
			}public Builder setIcBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setIcBytes(value);
				return this;
			}
			@java.lang.Override
			public int getSid() {return instance.getSid();
			}public Builder setSid(int value) {copyOnWrite();
				instance.setSid(value);
				return this;
			}public Builder clearSid() {copyOnWrite();
				instance.clearSid();
				return this;
			}
			@java.lang.Override
			public int getGid() {return instance.getGid();
			}public Builder setGid(int value) {copyOnWrite();
				instance.setGid(value);
				return this;
			}public Builder clearGid() {copyOnWrite();
				instance.clearGid();
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new DevsBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"n_","t_","a_","d_","oa_","or_","v_","ds_",DSceneBean.class,"k_","e_","se_","sub_","wd_","ig_","ic_","gid_","sid_",};
					java.lang.String info = "\u0000\u0011\u0000\u0000\u0001c\u0011\u0000\u0001\u0000\u0001\u0208\u0002\u000b\u0003\u000b\u0004\u0208\u0005\u000b\u0006\u000b\u0007\u0208\b\u001b\t\u0208\n\u0208\u000b\u000b\f\u000b\r\u0208\u000e\u000b\u000f\u0208b\u000bc\u000b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<DevsBean> parser = PARSER;if (parser == null) {synchronized (DevsBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<DevsBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final DevsBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					DevsBean.class, DEFAULT_INSTANCE = new DevsBean());
		}public static DevsBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<DevsBean> PARSER;public static com.google.protobuf.Parser<DevsBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface DSceneBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		int getSid();int getKey();java.lang.String getCmd();com.google.protobuf.ByteString
				getCmdBytes();int getGid();int getSpcid();
	}public  static final class DSceneBean extends
			com.google.protobuf.GeneratedMessageLite<
					DSceneBean, DSceneBean.Builder> implements
			DSceneBeanOrBuilder {
		private DSceneBean() {cmd_ = "";
		}public static final int SID_FIELD_NUMBER = 1;private  int sid_;
		public  int getSid() {return sid_;
		}private void setSid(
				int value) {sid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSid() {

			sid_ = 0;
		}public static final int KEY_FIELD_NUMBER = 2;private  int key_;
		public  int getKey() {return key_;
		}private void setKey(
				int value) {key_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearKey() {

			key_ = 0;
		}public static final int CMD_FIELD_NUMBER = 3;private  java.lang.String cmd_;
		public  java.lang.String getCmd() {return cmd_;
		}public  com.google.protobuf.ByteString
		getCmdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(cmd_);
		}private void setCmd(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}cmd_ = value;}@java.lang.SuppressWarnings("unused") private void clearCmd() {
			cmd_ = getDefaultInstance().getCmd();
		}private void setCmdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			cmd_ = value.toStringUtf8();}public static final int GID_FIELD_NUMBER = 4;private  int gid_;
		public  int getGid() {return gid_;
		}private void setGid(
				int value) {gid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearGid() {

			gid_ = 0;
		}public static final int SPCID_FIELD_NUMBER = 99;private  int spcid_;
		public  int getSpcid() {return spcid_;
		}private void setSpcid(
				int value) {spcid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSpcid() {

			spcid_ = 0;
		}public static DSceneBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DSceneBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DSceneBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DSceneBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DSceneBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static DSceneBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static DSceneBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static DSceneBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static DSceneBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static DSceneBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static DSceneBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static DSceneBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(DSceneBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						DSceneBean, Builder> implements
				DSceneBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public int getSid() {return instance.getSid();
			}public Builder setSid(int value) {copyOnWrite();
				instance.setSid(value);
				return this;
			}public Builder clearSid() {copyOnWrite();
				instance.clearSid();
				return this;
			}
			@java.lang.Override
			public int getKey() {return instance.getKey();
			}public Builder setKey(int value) {copyOnWrite();
				instance.setKey(value);
				return this;
			}public Builder clearKey() {copyOnWrite();
				instance.clearKey();
				return this;
			}
			@java.lang.Override
			public java.lang.String getCmd() {return instance.getCmd();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getCmdBytes() {
				return instance.getCmdBytes();
			}public Builder setCmd(
					java.lang.String value) {copyOnWrite();
				instance.setCmd(value);
				return this;
			}public Builder clearCmd() {copyOnWrite();
				instance.clearCmd();
				return this;
			}public Builder setCmdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setCmdBytes(value);
				return this;
			}
			@java.lang.Override
			public int getGid() {return instance.getGid();
			}public Builder setGid(int value) {copyOnWrite();
				instance.setGid(value);
				return this;
			}public Builder clearGid() {copyOnWrite();
				instance.clearGid();
				return this;
			}
			@java.lang.Override
			public int getSpcid() {return instance.getSpcid();
			}public Builder setSpcid(int value) {copyOnWrite();
				instance.setSpcid(value);
				return this;
			}public Builder clearSpcid() {copyOnWrite();
				instance.clearSpcid();
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new DSceneBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"sid_","key_","cmd_","gid_","spcid_",};
					java.lang.String info = "\u0000\u0005\u0000\u0000\u0001c\u0005\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u0208\u0004\u000bc\u000b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<DSceneBean> parser = PARSER;if (parser == null) {synchronized (DSceneBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<DSceneBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final DSceneBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					DSceneBean.class, DEFAULT_INSTANCE = new DSceneBean());
		}public static DSceneBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<DSceneBean> PARSER;public static com.google.protobuf.Parser<DSceneBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface RSceneBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		int getSid();int getRid();int getT();java.lang.String getN();com.google.protobuf.ByteString
				getNBytes();java.lang.String getI();com.google.protobuf.ByteString
				getIBytes();int getB();java.lang.String getCmd();com.google.protobuf.ByteString
				getCmdBytes();int getOr();int getSe();int getIg();
	}public  static final class RSceneBean extends
			com.google.protobuf.GeneratedMessageLite<
					RSceneBean, RSceneBean.Builder> implements
			RSceneBeanOrBuilder {
		private RSceneBean() {n_ = "";i_ = "";cmd_ = "";
		}public static final int SID_FIELD_NUMBER = 1;private  int sid_;
		public  int getSid() {return sid_;
		}private void setSid(
				int value) {sid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSid() {

			sid_ = 0;
		}public static final int RID_FIELD_NUMBER = 2;private  int rid_;
		public  int getRid() {return rid_;
		}private void setRid(
				int value) {rid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearRid() {

			rid_ = 0;
		}public static final int T_FIELD_NUMBER = 3;private  int t_;
		public  int getT() {return t_;
		}private void setT(
				int value) {t_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearT() {

			t_ = 0;
		}public static final int N_FIELD_NUMBER = 4;private  java.lang.String n_;
		public  java.lang.String getN() {return n_;
		}public  com.google.protobuf.ByteString
		getNBytes() {return com.google.protobuf.ByteString.copyFromUtf8(n_);
		}private void setN(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}n_ = value;}@java.lang.SuppressWarnings("unused") private void clearN() {
			n_ = getDefaultInstance().getN();
		}private void setNBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			n_ = value.toStringUtf8();}public static final int I_FIELD_NUMBER = 5;private  java.lang.String i_;
		public  java.lang.String getI() {return i_;
		}public  com.google.protobuf.ByteString
		getIBytes() {return com.google.protobuf.ByteString.copyFromUtf8(i_);
		}private void setI(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}i_ = value;}@java.lang.SuppressWarnings("unused") private void clearI() {
			i_ = getDefaultInstance().getI();
		}private void setIBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			i_ = value.toStringUtf8();}public static final int B_FIELD_NUMBER = 6;private  int b_;
		public  int getB() {return b_;
		}private void setB(
				int value) {b_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearB() {

			b_ = 0;
		}public static final int CMD_FIELD_NUMBER = 7;private  java.lang.String cmd_;
		public  java.lang.String getCmd() {return cmd_;
		}public  com.google.protobuf.ByteString
		getCmdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(cmd_);
		}private void setCmd(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}cmd_ = value;}@java.lang.SuppressWarnings("unused") private void clearCmd() {
			cmd_ = getDefaultInstance().getCmd();
		}private void setCmdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			cmd_ = value.toStringUtf8();}public static final int OR_FIELD_NUMBER = 8;private  int or_;
		public  int getOr() {return or_;
		}private void setOr(
				int value) {or_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearOr() {

			or_ = 0;
		}public static final int SE_FIELD_NUMBER = 9;private  int se_;
		public  int getSe() {return se_;
		}private void setSe(
				int value) {se_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSe() {

			se_ = 0;
		}public static final int IG_FIELD_NUMBER = 10;private  int ig_;
		public  int getIg() {return ig_;
		}private void setIg(
				int value) {ig_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearIg() {

			ig_ = 0;
		}public static RSceneBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RSceneBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RSceneBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RSceneBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RSceneBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static RSceneBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static RSceneBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static RSceneBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static RSceneBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static RSceneBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static RSceneBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static RSceneBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(RSceneBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						RSceneBean, Builder> implements
				RSceneBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public int getSid() {return instance.getSid();
			}public Builder setSid(int value) {copyOnWrite();
				instance.setSid(value);
				return this;
			}public Builder clearSid() {copyOnWrite();
				instance.clearSid();
				return this;
			}
			@java.lang.Override
			public int getRid() {return instance.getRid();
			}public Builder setRid(int value) {copyOnWrite();
				instance.setRid(value);
				return this;
			}public Builder clearRid() {copyOnWrite();
				instance.clearRid();
				return this;
			}
			@java.lang.Override
			public int getT() {return instance.getT();
			}public Builder setT(int value) {copyOnWrite();
				instance.setT(value);
				return this;
			}public Builder clearT() {copyOnWrite();
				instance.clearT();
				return this;
			}
			@java.lang.Override
			public java.lang.String getN() {return instance.getN();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getNBytes() {
				return instance.getNBytes();
			}public Builder setN(
					java.lang.String value) {copyOnWrite();
				instance.setN(value);
				return this;
			}public Builder clearN() {copyOnWrite();
				instance.clearN();
				return this;
			}public Builder setNBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setNBytes(value);
				return this;
			}
			@java.lang.Override
			public java.lang.String getI() {return instance.getI();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getIBytes() {
				return instance.getIBytes();
			}public Builder setI(
					java.lang.String value) {copyOnWrite();
				instance.setI(value);
				return this;
			}public Builder clearI() {copyOnWrite();
				instance.clearI();
				return this;
			}public Builder setIBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setIBytes(value);
				return this;
			}
			@java.lang.Override
			public int getB() {return instance.getB();
			}public Builder setB(int value) {copyOnWrite();
				instance.setB(value);
				return this;
			}public Builder clearB() {copyOnWrite();
				instance.clearB();
				return this;
			}
			@java.lang.Override
			public java.lang.String getCmd() {return instance.getCmd();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getCmdBytes() {
				return instance.getCmdBytes();
			}public Builder setCmd(
					java.lang.String value) {copyOnWrite();
				instance.setCmd(value);
				return this;
			}public Builder clearCmd() {copyOnWrite();
				instance.clearCmd();
				return this;
			}public Builder setCmdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setCmdBytes(value);
				return this;
			}
			@java.lang.Override
			public int getOr() {return instance.getOr();
			}public Builder setOr(int value) {copyOnWrite();
				instance.setOr(value);
				return this;
			}public Builder clearOr() {copyOnWrite();
				instance.clearOr();
				return this;
			}
			@java.lang.Override
			public int getSe() {return instance.getSe();
			}public Builder setSe(int value) {copyOnWrite();
				instance.setSe(value);
				return this;
			}public Builder clearSe() {copyOnWrite();
				instance.clearSe();
				return this;
			}
			@java.lang.Override
			public int getIg() {return instance.getIg();
			}public Builder setIg(int value) {copyOnWrite();
				instance.setIg(value);
				return this;
			}public Builder clearIg() {copyOnWrite();
				instance.clearIg();
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new RSceneBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"sid_","rid_","t_","n_","i_","b_","cmd_","or_","se_","ig_",};
					java.lang.String info = "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u0208\u0005\u0208\u0006\u000b\u0007\u0208\b\u000b\t\u000b\n\u000b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<RSceneBean> parser = PARSER;if (parser == null) {synchronized (RSceneBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<RSceneBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final RSceneBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					RSceneBean.class, DEFAULT_INSTANCE = new RSceneBean());
		}public static RSceneBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<RSceneBean> PARSER;public static com.google.protobuf.Parser<RSceneBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface GroupBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		int getGid();int getRid();int getT();java.lang.String getN();com.google.protobuf.ByteString
				getNBytes();java.util.List<java.lang.String>
				getDidsList();int getDidsCount();java.lang.String getDids(int index);com.google.protobuf.ByteString
				getDidsBytes(int index);int getIg();
	}public  static final class GroupBean extends
			com.google.protobuf.GeneratedMessageLite<
					GroupBean, GroupBean.Builder> implements
			GroupBeanOrBuilder {
		private GroupBean() {n_ = "";dids_ = emptyProtobufList();
		}public static final int GID_FIELD_NUMBER = 1;private  int gid_;
		public  int getGid() {return gid_;
		}private void setGid(
				int value) {gid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearGid() {

			gid_ = 0;
		}public static final int RID_FIELD_NUMBER = 2;private  int rid_;
		public  int getRid() {return rid_;
		}private void setRid(
				int value) {rid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearRid() {

			rid_ = 0;
		}public static final int T_FIELD_NUMBER = 3;private  int t_;
		public  int getT() {return t_;
		}private void setT(
				int value) {t_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearT() {

			t_ = 0;
		}public static final int N_FIELD_NUMBER = 4;private  java.lang.String n_;
		public  java.lang.String getN() {return n_;
		}public  com.google.protobuf.ByteString
		getNBytes() {return com.google.protobuf.ByteString.copyFromUtf8(n_);
		}private void setN(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}n_ = value;}@java.lang.SuppressWarnings("unused") private void clearN() {
			n_ = getDefaultInstance().getN();
		}private void setNBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			n_ = value.toStringUtf8();}public static final int DIDS_FIELD_NUMBER = 5;private  com.google.protobuf.Internal.ProtobufList<java.lang.String> dids_;
		public  java.util.List<java.lang.String>getDidsList() {return dids_;
		}public  int getDidsCount() {
			return dids_.size();
		}public  java.lang.String getDids(int index) {
			return dids_.get(index);
		}public  com.google.protobuf.ByteString
		getDidsBytes(int index) {
			return com.google.protobuf.ByteString.copyFromUtf8(
					dids_.get(index));
		}private void ensureDidsIsMutable() {  com.google.protobuf.Internal.ProtobufList<java.lang.String> tmp = dids_;if (!tmp.isModifiable()) {dids_ =com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
		}
		}private void setDids(
				int index, java.lang.String value) {value.getClass();
			ensureDidsIsMutable();
			dids_.set(index, value);
		}private void addDids(
				java.lang.String value) {value.getClass();
			ensureDidsIsMutable();
			dids_.add(value);
		}private void addAllDids(
				java.lang.Iterable<java.lang.String> values) {ensureDidsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, dids_);
		}@java.lang.SuppressWarnings("unused") private void clearDids() {
			dids_ = emptyProtobufList();
		}private void addDidsBytes(
				com.google.protobuf.ByteString value) {checkByteStringIsUtf8(value);
			ensureDidsIsMutable();
			dids_.add(value.toStringUtf8());
		}public static final int IG_FIELD_NUMBER = 6;private  int ig_;
		public  int getIg() {return ig_;
		}private void setIg(
				int value) {ig_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearIg() {

			ig_ = 0;
		}public static GroupBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static GroupBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static GroupBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static GroupBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static GroupBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static GroupBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static GroupBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static GroupBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static GroupBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static GroupBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static GroupBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static GroupBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(GroupBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						GroupBean, Builder> implements
				GroupBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public int getGid() {return instance.getGid();
			}public Builder setGid(int value) {copyOnWrite();
				instance.setGid(value);
				return this;
			}public Builder clearGid() {copyOnWrite();
				instance.clearGid();
				return this;
			}
			@java.lang.Override
			public int getRid() {return instance.getRid();
			}public Builder setRid(int value) {copyOnWrite();
				instance.setRid(value);
				return this;
			}public Builder clearRid() {copyOnWrite();
				instance.clearRid();
				return this;
			}
			@java.lang.Override
			public int getT() {return instance.getT();
			}public Builder setT(int value) {copyOnWrite();
				instance.setT(value);
				return this;
			}public Builder clearT() {copyOnWrite();
				instance.clearT();
				return this;
			}
			@java.lang.Override
			public java.lang.String getN() {return instance.getN();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getNBytes() {
				return instance.getNBytes();
			}public Builder setN(
					java.lang.String value) {copyOnWrite();
				instance.setN(value);
				return this;
			}public Builder clearN() {copyOnWrite();
				instance.clearN();
				return this;
			}public Builder setNBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setNBytes(value);
				return this;
			}
			@java.lang.Override
			public java.util.List<java.lang.String>
			getDidsList() {
				return java.util.Collections.unmodifiableList(
						instance.getDidsList());
			}
			@java.lang.Override
			public int getDidsCount() {
				return instance.getDidsCount();
			}
			@java.lang.Override
			public java.lang.String getDids(int index) {
				return instance.getDids(index);
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getDidsBytes(int index) {
				return instance.getDidsBytes(index);
			}public Builder setDids(
					int index, java.lang.String value) {copyOnWrite();
				instance.setDids(index, value);
				return this;
			}public Builder addDids(
					java.lang.String value) {copyOnWrite();
				instance.addDids(value);
				return this;
			}public Builder addAllDids(
					java.lang.Iterable<java.lang.String> values) {
				copyOnWrite();
				instance.addAllDids(values);
				return this;
			}public Builder clearDids() {copyOnWrite();
				instance.clearDids();
				return this;
			}public Builder addDidsBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.addDidsBytes(value);
				return this;
			}
			@java.lang.Override
			public int getIg() {return instance.getIg();
			}public Builder setIg(int value) {copyOnWrite();
				instance.setIg(value);
				return this;
			}public Builder clearIg() {copyOnWrite();
				instance.clearIg();
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new GroupBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"gid_","rid_","t_","n_","dids_","ig_",};
					java.lang.String info = "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u0208\u0005\u021a\u0006\u000b";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<GroupBean> parser = PARSER;if (parser == null) {synchronized (GroupBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<GroupBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final GroupBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					GroupBean.class, DEFAULT_INSTANCE = new GroupBean());
		}public static GroupBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<GroupBean> PARSER;public static com.google.protobuf.Parser<GroupBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}public interface CmdBeanOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		java.lang.String getId();com.google.protobuf.ByteString
				getIdBytes();int getSpid();int getScid();int getGid();java.lang.String getCmd();com.google.protobuf.ByteString
				getCmdBytes();
	}public  static final class CmdBean extends
			com.google.protobuf.GeneratedMessageLite<
					CmdBean, CmdBean.Builder> implements
			CmdBeanOrBuilder {
		private CmdBean() {id_ = "";cmd_ = "";
		}public static final int ID_FIELD_NUMBER = 1;private  java.lang.String id_;
		public  java.lang.String getId() {return id_;
		}public  com.google.protobuf.ByteString
		getIdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(id_);
		}private void setId(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}id_ = value;}@java.lang.SuppressWarnings("unused") private void clearId() {
			id_ = getDefaultInstance().getId();
		}private void setIdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			id_ = value.toStringUtf8();}public static final int SPID_FIELD_NUMBER = 2;private  int spid_;
		public  int getSpid() {return spid_;
		}private void setSpid(
				int value) {spid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearSpid() {

			spid_ = 0;
		}public static final int SCID_FIELD_NUMBER = 3;private  int scid_;
		public  int getScid() {return scid_;
		}private void setScid(
				int value) {scid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearScid() {

			scid_ = 0;
		}public static final int GID_FIELD_NUMBER = 4;private  int gid_;
		public  int getGid() {return gid_;
		}private void setGid(
				int value) {gid_ = value;
		}@java.lang.SuppressWarnings("unused") private void clearGid() {

			gid_ = 0;
		}public static final int CMD_FIELD_NUMBER = 5;private  java.lang.String cmd_;
		public  java.lang.String getCmd() {return cmd_;
		}public  com.google.protobuf.ByteString
		getCmdBytes() {return com.google.protobuf.ByteString.copyFromUtf8(cmd_);
		}private void setCmd(
				java.lang.String value) {if (value == null) {throw new NullPointerException();
		}cmd_ = value;}@java.lang.SuppressWarnings("unused") private void clearCmd() {
			cmd_ = getDefaultInstance().getCmd();
		}private void setCmdBytes(
				com.google.protobuf.ByteString value) {
			checkByteStringIsUtf8(value);
			cmd_ = value.toStringUtf8();}public static CmdBean parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static CmdBean parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static CmdBean parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static CmdBean parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static CmdBean parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}public static CmdBean parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}public static CmdBean parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static CmdBean parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static CmdBean parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}public static CmdBean parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}public static CmdBean parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}public static CmdBean parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}
		public static Builder newBuilder(CmdBean prototype) {
			return DEFAULT_INSTANCE.createBuilder(prototype);
		}public  static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						CmdBean, Builder> implements
				CmdBeanOrBuilder {
			private Builder() {super(DEFAULT_INSTANCE);
			}
			@java.lang.Override
			public java.lang.String getId() {return instance.getId();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getIdBytes() {
				return instance.getIdBytes();
			}public Builder setId(
					java.lang.String value) {copyOnWrite();
				instance.setId(value);
				return this;
			}public Builder clearId() {copyOnWrite();
				instance.clearId();
				return this;
			}public Builder setIdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setIdBytes(value);
				return this;
			}
			@java.lang.Override
			public int getSpid() {return instance.getSpid();
			}public Builder setSpid(int value) {copyOnWrite();
				instance.setSpid(value);
				return this;
			}public Builder clearSpid() {copyOnWrite();
				instance.clearSpid();
				return this;
			}
			@java.lang.Override
			public int getScid() {return instance.getScid();
			}public Builder setScid(int value) {copyOnWrite();
				instance.setScid(value);
				return this;
			}public Builder clearScid() {copyOnWrite();
				instance.clearScid();
				return this;
			}
			@java.lang.Override
			public int getGid() {return instance.getGid();
			}public Builder setGid(int value) {copyOnWrite();
				instance.setGid(value);
				return this;
			}public Builder clearGid() {copyOnWrite();
				instance.clearGid();
				return this;
			}
			@java.lang.Override
			public java.lang.String getCmd() {return instance.getCmd();
			}
			@java.lang.Override
			public com.google.protobuf.ByteString
			getCmdBytes() {
				return instance.getCmdBytes();
			}public Builder setCmd(
					java.lang.String value) {copyOnWrite();
				instance.setCmd(value);
				return this;
			}public Builder clearCmd() {copyOnWrite();
				instance.clearCmd();
				return this;
			}public Builder setCmdBytes(
					com.google.protobuf.ByteString value) {copyOnWrite();
				instance.setCmdBytes(value);
				return this;
			}

		}
		@java.lang.Override
		@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new CmdBean();
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case BUILD_MESSAGE_INFO: {
					Object[] objects = new Object[]{"id_","spid_","scid_","gid_","cmd_",};
					java.lang.String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u0208";return newMessageInfo(DEFAULT_INSTANCE, info, objects);

				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<CmdBean> parser = PARSER;if (parser == null) {synchronized (CmdBean.class) {parser = PARSER;if (parser == null) {parser =new DefaultInstanceBasedParser<CmdBean>(
							DEFAULT_INSTANCE);
						PARSER = parser;}}}return parser;
				}
				case GET_MEMOIZED_IS_INITIALIZED: {return (byte) 1;
				}case SET_MEMOIZED_IS_INITIALIZED: {return null;
				}}throw new UnsupportedOperationException();
		}

		private static final CmdBean DEFAULT_INSTANCE;static {
			com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
					CmdBean.class, DEFAULT_INSTANCE = new CmdBean());
		}public static CmdBean getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}private static volatile com.google.protobuf.Parser<CmdBean> PARSER;public static com.google.protobuf.Parser<CmdBean> parser() {return DEFAULT_INSTANCE.getParserForType();
		}

	}
}
