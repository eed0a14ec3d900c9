print("loading wells")
