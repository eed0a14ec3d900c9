print("computing pore pressure")
